/*
 * Goods line of an order: the inherited id plus an image URL, both read from JSON.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.shopping.model.IdEntity;

/**
 * 订单商品
 */
public class OrderGoodsEntity extends IdEntity {

	private static final long serialVersionUID = 1L;

	@Expose
	private String goodsImgUrl;

	public String getGoodsImgUrl() {
		return goodsImgUrl;
	}

}
