/*
 * Represents one shopping cart line that is both parsed from JSON with Gson and stored locally in
 * the tb_shop_car table through xUtils, so each field belongs to the JSON side, the table side or
 * both. Fields marked @Transient reach JSON but never the table, and fields without @Expose reach
 * the table but are skipped by Gson when it requires the annotation. A line can also hold child
 * lines of the same type through replayList.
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
 * 购物车
 *
 */
@Table(name="tb_shop_car")
public class ShopCarModel implements Serializable{

	private static final long serialVersionUID = 100L;
	/**
	 * Primary key of tb_shop_car and also the JSON id.
	 */
	@Expose
	@SerializedName("id")
	@Id
	private int id;
	/**
	 * Child cart lines under JSON key replayList; transient, so they are not saved with the parent
	 * row.
	 */
	@Expose
	@SerializedName("replayList")
    @Transient
	private List<ShopCarModel> shopCarModels;
	@Expose
	@SerializedName("goodsId")
	@Column(column="goodsId")
	private int goodsId;
	@Expose
	@SerializedName("goodsName")
	@Column(column="goodsName")
	private String name;
	@Expose
	@SerializedName("unit")
	@Column(column="unit")
	private String unit;
	@Expose
	@SerializedName("norms")
	@Column(column="norms")
	private String norms;
	@Expose
	@SerializedName("oldPrice")
	@Column(column="oldPrice")
	private Float oldPrice;
	@Expose
	@SerializedName("img")
	@Column(column="img")
	private String img;
	@Expose
	@SerializedName("weight")
	@Column(column="weight")
	private float weight;
	/**
	 * Column count has no JSON counterpart; the JSON count key fills numberCount below, stored in
	 * column lib_count, so these are two separate values.
	 */
	@Column(column="count")
	private int count;
	@Expose
	@SerializedName("count")
	@Column(column="lib_count")
	private int numberCount;
	/**
	 * Persisted under the column name newPirce exactly as written, which any raw query on
	 * tb_shop_car must match.
	 */
	@Expose
	@SerializedName("newPrice")
	@Column(column="newPirce")
	private Float newPrice;
	@Expose
	@SerializedName("sellType")
	@Column(column="sell")
	private int sellType;

	/**
	 * Local value kept in neither JSON nor the table; it starts at 1 for each new instance,
	 * including ones Gson builds, and is back at 1 whenever a row is read back.
	 */
	@Transient
	private int state = 1;
	/**购物车数据是否改版*/
	@Expose
	@SerializedName("changeType")
	@Column(column="changeType")
	private Integer changeType;
	
	@Expose
	@SerializedName("oldCount")
	@Transient
	private Integer oldCount;
	
	/**
	 * JSON key state lands here, not in the state field above, and is not persisted, so getState
	 * and getShopChangState return different values.
	 */
	@Expose
    @SerializedName("state")
	@Transient
	private Integer mShopChangState;
	
	public Integer getShopChangState() {
        return mShopChangState;
    }

    public void setShopChangState(Integer shopChangState) {
        this.mShopChangState = shopChangState;
    }

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public List<ShopCarModel> getShopCarModels() {
		return shopCarModels;
	}

	public void setShopCarModels(List<ShopCarModel> shopCarModels) {
		this.shopCarModels = shopCarModels;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getNorms() {
		return norms;
	}

	public void setNorms(String norms) {
		this.norms = norms;
	}

	public Float getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(Float oldPrice) {
		this.oldPrice = oldPrice;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getNumberCount() {
		return numberCount;
	}

	public void setNumberCount(int numberCount) {
		this.numberCount = numberCount;
	}

	public Float getNewPrice() {
		return newPrice;
	}

	public void setNewPrice(Float newPrice) {
		this.newPrice = newPrice;
	}

	public int getSellType() {
		return sellType;
	}

	public void setSellType(int sellType) {
		this.sellType = sellType;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}



	public Integer getChangeType() {
		return changeType;
	}

	public void setChangeType(Integer changeType) {
		this.changeType = changeType;
	}

	public Integer getOldCount() {
		return oldCount;
	}

	public void setOldCount(Integer oldCount) {
		this.oldCount = oldCount;
	}


}
