package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Serializable text detail of one goods item: its norms and its introduction, keyed by goodsId and
 * read-only.
 */
public class GoodsDetailEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String goodsId;
	@Expose
	private String goodsNorms;
	@Expose
	private String goodsIntroduce;

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsNorms() {
		return goodsNorms;
	}

	public String getGoodsIntroduce() {
		return goodsIntroduce;
	}

}
