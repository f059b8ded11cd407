/*
 * Goods record with two uses. Gson fills the @Expose fields from the server, and the xUtils
 * DbUtils annotations map the same object to table tb_goods as a cart row. The local int id is the
 * table key, separate from the server's goodsId. userId and isCheck live only in the database, and
 * perlist lives only in memory.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.List;

/**
 * 商品, also kept as a cart row in the local database (table tb_goods).
 */
@Table(name = "tb_goods")
public class GoodsBaseInfoEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Set by the database side, never by JSON; a fresh entity holds 0 until its row is stored.
	 */
	@Id
	private int id; // 本地行号
	/**
	 * The column is named goodId while the field is goodsId, so database queries must use the
	 * column name goodId.
	 */
	@Expose
	@Column(column = "goodId")
	private String goodsId;
	@Expose
	@Column(column = "shopsId")
	private String shopsId;
	/**
	 * Not exposed to JSON. setUserId is its only accessor, so it is filled locally before the row
	 * is stored.
	 */
	@Column(column = "userId")
	private String userId;
	@Expose
	@Column(column = "goodsName")
	private String goodsName;
	@Expose
	@Column(column = "goodsImgUrl")
	private String goodsImgUrl;
	@Expose
	@Column(column = "icon")
	private String icon;
	@Expose
	@Column(column = "nowPrice")
	private double nowPrice;
	/**
	 * A boxed Double, unlike the other prices, so null can mean no admin price. Unboxing it
	 * without a null check throws NullPointerException.
	 */
	@Expose
	@Column(column = "adminPrice")
	private Double adminPrice; // null: 无管理价
	@Expose
	@Column(column = "oldPrice")
	private double oldPrice;
	@Expose
	@Column(column = "newSellPrice")
	private double newSellPrice;
	@Expose
	@Column(column = "count")
	private int count;
	/**
	 * Stored, but neither read from nor sent as JSON, and it has no getter here.
	 */
	@Column(column = "isCheck")
	private int isCheck;
	@Expose
	@Column(column = "isChange")
	private boolean isChange;
	@Transient
	private List<GoodsPropertyEntity> perlist; // 商品规格信息

	/**
	 * The same goods id as getGoodsId().
	 */
	public String getGoodId() {
		return goodsId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getShopsId() {
		return shopsId;
	}

	public void setShopsId(String shopsId) {
		this.shopsId = shopsId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsImgUrl() {
		return goodsImgUrl;
	}

	public String getIcon() {
		return icon;
	}

	public double getNowPrice() {
		return nowPrice;
	}

	public void setNowPrice(double nowPrice) {
		this.nowPrice = nowPrice;
	}

	public Double getAdminPrice() {
		return adminPrice;
	}

	public double getOldPrice() {
		return oldPrice;
	}

	public double getNewSellPrice() {
		return newSellPrice;
	}

	public void setNewSellPrice(double newSellPrice) {
		this.newSellPrice = newSellPrice;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

	public boolean isChange() {
		return isChange;
	}

	public void setChange(boolean isChange) {
		this.isChange = isChange;
	}

	public void setPerlist(List<GoodsPropertyEntity> perlist) {
		this.perlist = perlist;
	}

}
