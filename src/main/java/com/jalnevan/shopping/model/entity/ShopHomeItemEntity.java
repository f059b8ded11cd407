/*
 * Describes a shop as shown on the home screen, parsed from JSON by Gson and cached in the tb_shop
 * table through xUtils. Fields fall into three groups: JSON-only ones marked @Transient, such as
 * the goods list and postage, which are absent when a row is read back; persisted ones without
 * @Expose, such as userId, isCheck and isGoShopCar, which hold local state the JSON does not
 * carry; and fields both parsed and stored. Several stored fields use column names unlike their
 * Java names, so table queries must use the column names.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.List;

/**
 * 首页数据实体
 * 
 */
@Table(name="tb_shop")
public class ShopHomeItemEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * The shop id is a String kept in column shopId, while JSON still calls it id.
	 */
	@Expose
	@SerializedName("id")
	@Column(column = "shopId")
	private String id;
	@Expose
	@Column(column = "shopName")
	private String shopName;
	@Expose
	@Transient
	private String description;
	
	@Transient
	@Expose
	@SerializedName("goodsList")
	private List<GoodsBaseInfoEntity> goodsBase;
	
	/**
	 * The JSON key is the field name detialAddress as spelled, while the column is address.
	 */
	@Expose
    @Column(column = "address")
    private String detialAddress;
	@Expose
	@Column(column="isBusiness")
	private Integer isBusiness;
	@Column(column = "userId")
	private String userId;
	/**
	 * Defaults to 1 for each new instance, including ones Gson builds, since no JSON key fills it;
	 * isGoShopCar beside it starts at 0.
	 */
	@Column(column = "isCheck")
	private int isCheck = 1;
	@Column(column = "isGoShopCar")
	private int isGoShopCar;
	@Expose
    @SerializedName("shopPostage")
    @Transient
	private ShopPostageEntity shopPostage;
	/**
	 * isTempOpen and isOpen further down are transient and unexposed, so they live only in memory
	 * and are false after every parse or read.
	 */
	@Transient
	private boolean isTempOpen;
	@Expose
	@Column(column = "shopBaseType")
	private String shopBaseType;
	@Expose
	private List<UserCouponEntity> couponList;
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getTempImg() {
		return tempImg;
	}
	public void setTempImg(String tempImg) {
		this.tempImg = tempImg;
	}
	@Expose
    @SerializedName("tempImg")
    private String tempImg;
    @Expose
    @SerializedName("shopLogo")
    @Column(column = "logo")
    private String shopLogo;
    @Transient
    @Expose
    private String tempImgUrl;
    public String getTempImgUrl() {
        return tempImgUrl;
    }
    public void setTempImgUrl(String tempImgUrl) {
        this.tempImgUrl = tempImgUrl;
    }
    
    @Expose
    @Transient
    private String tempIntroduce;
    /**
     * Of the three introduction texts only simpleIntroduce is stored, in column introduce;
     * tempIntroduce and moreIntroduce exist only after a JSON parse.
     */
    @Expose
    @Column(column = "introduce")
    private String simpleIntroduce;
    
    @Expose
    @Transient
    private String moreIntroduce;
    @Transient
    private boolean isOpen;
    
    public boolean isOpen() {
        return isOpen;
    }
    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public List<GoodsBaseInfoEntity> getGoodsBase() {
        return goodsBase;
    }
    public void setGoodsBase(List<GoodsBaseInfoEntity> goodsBase) {
        this.goodsBase = goodsBase;
    }
    
    public int getIsCheck() {
		return isCheck;
	}
	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}
	public int getIsGoShopCar() {
		return isGoShopCar;
	}
	public void setIsGoShopCar(int isGoShopCar) {
		this.isGoShopCar = isGoShopCar;
	}
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Static accessor that returns the constant serialVersionUID of 1 and reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getShopLogo() {
		return shopLogo;
	}
	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}
	
    public String getTempIntroduce() {
        return tempIntroduce;
    }
    public void setTempIntroduce(String tempIntroduce) {
        this.tempIntroduce = tempIntroduce;
    }
    public String getSimpleIntroduce() {
        return simpleIntroduce;
    }
    public void setSimpleIntroduce(String simpleIntroduce) {
        this.simpleIntroduce = simpleIntroduce;
    }
    public String getMoreIntroduce() {
        return moreIntroduce;
    }
    public void setMoreIntroduce(String moreIntroduce) {
        this.moreIntroduce = moreIntroduce;
    }
    
    public String getDetialAddress() {
        return detialAddress;
    }
    public void setDetialAddress(String detialAddress) {
        this.detialAddress = detialAddress;
    }
    public Integer getIsBusiness() {
        return isBusiness;
    }
    public void setIsBusiness(Integer isBusiness) {
        this.isBusiness = isBusiness;
    }
	public ShopPostageEntity getShopPostage() {
		return shopPostage;
	}
	public void setShopPostage(ShopPostageEntity shopPostage) {
		this.shopPostage = shopPostage;
	}
	public boolean isTempOpen() {
		return isTempOpen;
	}
	public void setTempOpen(boolean isTempOpen) {
		this.isTempOpen = isTempOpen;
	}
	public String getShopBaseType() {
		return shopBaseType;
	}
	public void setShopBaseType(String shopBaseType) {
		this.shopBaseType = shopBaseType;
	}
	public List<UserCouponEntity> getCouponList() {
		return couponList;
	}
	public void setCouponList(List<UserCouponEntity> couponList) {
		this.couponList = couponList;
	}   
}
