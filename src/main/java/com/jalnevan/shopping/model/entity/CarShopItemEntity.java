/*
 * One shop group in the shopping cart, holding its goods rows. Unlike the goods row, every field
 * has a setter, so a shop group can be built or edited locally.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车店铺
 */
public class CarShopItemEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String shopId;
	@Expose
	private String shopName;
	/**
	 * Uses the same 1/-1 codes as each goods row's isCheck. Nothing in this class keeps the shop
	 * flag and the row flags in step.
	 */
	@Expose
	private int isCheck; // 1 选中 -1 未选
	/**
	 * Stays null when the JSON omits it; an empty list and null are different cases.
	 */
	@Expose
	private List<CarGoodsInfoEntity> goodsList;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public int getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

	public List<CarGoodsInfoEntity> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<CarGoodsInfoEntity> goodsList) {
		this.goodsList = goodsList;
	}

}
