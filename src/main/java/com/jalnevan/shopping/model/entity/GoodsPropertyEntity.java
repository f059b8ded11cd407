/*
 * Describes one goods spec that serves both as a Gson payload and as an xUtils row in
 * tb_goods_proper. Fields marked @Column are stored in the table, and fields with @Expose are
 * mapped by a Gson that only handles exposed fields. The two sets overlap only in goodsId,
 * propertyName, propertyPrice and state. Specs nest through chairList, and the popup reads the
 * first child's id when it picks a spec for an order.
 */
package com.jalnevan.shopping.model.entity;

import com.jalnevan.shopping.model.IdEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

/**
 * 商品规格
 */
@Table(name="tb_goods_proper")
public class GoodsPropertyEntity extends IdEntity{

	@Column(column="pid")
	private String pid;
	
	@Expose
	@SerializedName("chairList")
	private List<GoodsPropertyEntity> chairList;
	
	@Expose
	@Column(column="goodsId")
	private String goodsId;
	
	@Expose
	@SerializedName("propertyName")
	@Column(column="propertyName")
	private String propertyName;
	
	@Expose
	@SerializedName("propertyPrice")
	@Column(column="propertyPrice")
	private Double propertyPrice;
	
	@Expose
	@SerializedName("nameChange")
	private boolean nameChange;
	
	@Expose
	@SerializedName("newPropertyName")
	private String newPropertyName;
	
	@Expose
	@SerializedName("priceChange")
	private boolean priceChange;
	
	@Expose
	@SerializedName("newPropertyPrice")
	private Double newPropertyPrice;
	
	/**
	 * Defaults to 0 for a newly constructed spec and is stored with the row.
	 */
	@Expose
	@Column(column="state")
	private Integer state=0;
	
	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public Double getPropertyPrice() {
		return propertyPrice;
	}

	public void setPropertyPrice(Double propertyPrice) {
		this.propertyPrice = propertyPrice;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public List<GoodsPropertyEntity> getChairList() {
		return chairList;
	}

	public void setChairList(List<GoodsPropertyEntity> chairList) {
		this.chairList = chairList;
	}

	public boolean isNameChange() {
		return nameChange;
	}

	public void setNameChange(boolean nameChange) {
		this.nameChange = nameChange;
	}

	public String getNewPropertyName() {
		return newPropertyName;
	}

	public void setNewPropertyName(String newPropertyName) {
		this.newPropertyName = newPropertyName;
	}

	public boolean isPriceChange() {
		return priceChange;
	}

	public void setPriceChange(boolean priceChange) {
		this.priceChange = priceChange;
	}

	public Double getNewPropertyPrice() {
		return newPropertyPrice;
	}

	public void setNewPropertyPrice(Double newPropertyPrice) {
		this.newPropertyPrice = newPropertyPrice;
	}
}
