/*
 * Read-only view of one goods item in a stage material list, carrying both the goods and its shop,
 * each with its own int state flag.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

/**
 * 阶段材料商品
 */
public class MaterialGoodsEntity {

	@Expose
	private String goodsId;
	@Expose
	private String goodsName;
	@Expose
	private String goodsImg;
	/**
	 * Compare with 1 to tell whether the goods is on sale; no other value is named in this code.
	 */
	@Expose
	private int goodsState; // 1 在售
	@Expose
	private String shopId;
	@Expose
	private String shopName;
	/**
	 * Same pattern as goodsState: 1 means the shop is open.
	 */
	@Expose
	private int shopState; // 1 营业

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public int getGoodsState() {
		return goodsState;
	}

	public String getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public int getShopState() {
		return shopState;
	}

}
