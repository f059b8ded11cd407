/*
 * Summary of one goods item from JSON: ids of the goods and its shop, name, image, short
 * introduction, price and sales count.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 商品
 */
public class NewGoodsBaseInfoEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String goodsId;
	@Expose
	private String shopId;
	@Expose
	private String goodsName;
	@Expose
	private String goodsImg;
	@Expose
	private String simpleIntroduce;
	/**
	 * price is a primitive double and sellCount an int, so both read as 0 when the JSON omits
	 * them.
	 */
	@Expose
	private double price;
	@Expose
	private int sellCount;

	public String getGoodsId() {
		return goodsId;
	}

	public String getShopId() {
		return shopId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public String getSimpleIntroduce() {
		return simpleIntroduce;
	}

	public double getPrice() {
		return price;
	}

	public int getSellCount() {
		return sellCount;
	}

}
