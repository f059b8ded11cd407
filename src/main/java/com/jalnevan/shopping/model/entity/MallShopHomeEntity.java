/*
 * Gson fills this class from a shop's home JSON, and xUtils DbUtils maps it to the tb_shop table.
 * Fields marked @Column go to the named table columns, @Transient fields stay out of the table,
 * and id is the row key. @Expose marks what a Gson instance that skips unexposed fields will read
 * and write. The class implements Serializable, so Java serialization copies all non-static fields
 * whatever their xUtils @Transient marks say.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.List;

/**
 * @描述:商城店铺首页model
 */
@Table(name = "tb_shop")
public class MallShopHomeEntity implements Serializable {

	/**
	 * Fixed stream version for Java serialization. Changing it makes instances that were
	 * serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This count, the level and the two goods totals below arrive as Strings and keep the server's
	 * text.
	 */
	@Expose
	private String attentionCount;

	@Expose
	private String leve;

	@Expose
	private String allGoods;

	@Expose
	private String newGoods;

	@Expose
	private String shopBgImg;

	/**
	 * The four shop scores are doubles and default to 0.0 when the JSON omits them.
	 */
	@Expose
	private double expressScore;

	@Expose
	private double describeScore;

	@Expose
	private double serverScore;

	@Expose
	private double qualityScore;

	public double getServerScore() {
		return serverScore;
	}

	public void setServerScore(double serverScore) {
		this.serverScore = serverScore;
	}

	/**
	 * Returns isAttention, which is declared further down. As a primitive int it reads 0 when the
	 * JSON gives no value.
	 */
	public int getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(int isAttention) {
		this.isAttention = isAttention;
	}

	@Expose
	@Transient
	private String tempImgUrl;

	public String getTempImgUrl() {
		return tempImgUrl;
	}

	public void setTempImgUrl(String tempImgUrl) {
		this.tempImgUrl = tempImgUrl;
	}

	@Transient
	private boolean isOpen;

	/**
	 * The boolean getter is isOpen and the setter is setOpen, so bean tools see a property named
	 * open.
	 */
	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	@Expose
	@Transient
	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Stored in the userId column but not exposed to Gson, so it comes from code or the database
	 * rather than from the shop JSON.
	 */
	@Column(column = "userId")
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Column isCheck starts at 1 for each new instance, while isGoShopCar below starts at 0.
	 * Neither is exposed to Gson.
	 */
	@Column(column = "isCheck")
	private int isCheck = 1;

	@Expose
	@SerializedName("goodsList")
	@Transient
	private List<GoodsBaseInfoEntity> goodsBase;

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

	@Column(column = "isGoShopCar")
	private int isGoShopCar;

	public int getIsGoShopCar() {
		return isGoShopCar;
	}

	public void setIsGoShopCar(int isGoShopCar) {
		this.isGoShopCar = isGoShopCar;
	}

	/**
	 * Primary key of tb_shop. It is not exposed to Gson, so a shop parsed from JSON keeps 0 here
	 * until code or DbUtils sets it.
	 */
	@Id
	private int id;

	/**
	 * The same name, shopId, serves as both the JSON key and the column name.
	 */
	@Expose
	@SerializedName("shopId")
	@Column(column = "shopId")
	private String shopId;

	@Expose
	@Column(column = "shopName")
	private String shopName;

	@Expose
	@SerializedName("tempImg")
	private String tempImg;

	/**
	 * The JSON key shopLogo is stored in the column logo, so the database name and the JSON name
	 * differ.
	 */
	@Expose
	@SerializedName("shopLogo")
	@Column(column = "logo")
	private String shopLogo;

	@Expose
	@Transient
	private String tempIntroduce;

	@Expose
	@Column(column = "introduce")
	private String simpleIntroduce;

	@Expose
	@Transient
	private String moreIntroduce;

	/**
	 * Stored in the address column. Its JSON key is the field's own spelling, detialAddress,
	 * because no SerializedName is given.
	 */
	@Expose
	@Column(column = "address")
	private String detialAddress;

	/**
	 * Boxed Integer, so it is null, not 0, when the JSON leaves it out, and unboxing it without a
	 * check throws.
	 */
	@Expose
	@Column(column = "isBusiness")
	private Integer isBusiness;

	@Expose
	@SerializedName("shopPostage")
	@Transient
	private ShopPostageEntity shopPostage;

	/**
	 * Like isOpen, it is neither exposed nor stored, so only code sets it.
	 */
	@Transient
	private boolean isTempOpen;

	@Expose
	@Column(column = "shopBaseType")
	private String shopBaseType;

	@Expose
	private int isAttention;

	@Expose
	private List<UserCouponEntity> couponList;

	public int getId() {
		return id;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public String getShopBgImg() {
		return shopBgImg;
	}

	public void setShopBgImg(String shopBgImg) {
		this.shopBgImg = shopBgImg;
	}

	public String getAttentionCount() {
		return attentionCount;
	}

	public void setAttentionCount(String attentionCount) {
		this.attentionCount = attentionCount;
	}

	public String getLeve() {
		return leve;
	}

	public void setLeve(String leve) {
		this.leve = leve;
	}

	public String getAllGoods() {
		return allGoods;
	}

	public void setAllGoods(String allGoods) {
		this.allGoods = allGoods;
	}

	public String getNewGoods() {
		return newGoods;
	}

	public void setNewGoods(String newGoods) {
		this.newGoods = newGoods;
	}

	/**
	 * Static accessor that returns the serialVersionUID constant, 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public double getExpressScore() {
		return expressScore;
	}

	public void setExpressScore(double expressScore) {
		this.expressScore = expressScore;
	}

	public double getDescribeScore() {
		return describeScore;
	}

	public void setDescribeScore(double describeScore) {
		this.describeScore = describeScore;
	}

	public double getQualityScore() {
		return qualityScore;
	}

	public void setQualityScore(double qualityScore) {
		this.qualityScore = qualityScore;
	}

}
