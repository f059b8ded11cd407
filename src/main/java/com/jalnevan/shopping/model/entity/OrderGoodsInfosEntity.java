/*
 * One goods line of a new order, set on the client: the goods id, a proId and the count; there are
 * no getters, only setters.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 下单商品 (sent)
 */
public class OrderGoodsInfosEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String proId;
	@Expose
	private String goodsId;
	@Expose
	private int count;

	public void setProId(String proId) {
		this.proId = proId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
