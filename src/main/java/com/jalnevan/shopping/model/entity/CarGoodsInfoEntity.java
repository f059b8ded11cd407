/*
 * Serializable goods row inside one shop of the shopping cart. Most fields are read-only after
 * JSON. Only count and isCheck have setters, so the quantity and the selection can be changed
 * locally without refetching.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 购物车商品
 */
public class CarGoodsInfoEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * proId keys the cart record itself, while goodsId keys the goods; two rows can share a
	 * goodsId.
	 */
	@Expose
	private String proId; // 购物车商品记录id
	@Expose
	private String goodsId;
	@Expose
	private String goodsName;
	@Expose
	private String icon;
	@Expose
	private String selectProStr; // 已选规格
	@Expose
	private int count;
	@Expose
	private double nowPrice;
	@Expose
	private double oldPrice;
	/**
	 * Uses 1 and -1 rather than 0, so a default 0 left by missing JSON matches neither state.
	 */
	@Expose
	private int isCheck; // 1 选中 -1 未选
	/**
	 * Read through isChange(); there is no setter, so only the server's value is kept.
	 */
	@Expose
	private boolean isChange; // 商品信息已更改

	public String getProId() {
		return proId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getIcon() {
		return icon;
	}

	public String getSelectProStr() {
		return selectProStr;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getNowPrice() {
		return nowPrice;
	}

	public double getOldPrice() {
		return oldPrice;
	}

	public int getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

	public boolean isChange() {
		return isChange;
	}

}
