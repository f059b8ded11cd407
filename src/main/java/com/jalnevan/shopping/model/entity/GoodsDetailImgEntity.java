package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Serializable holder of one goods image URL, read from JSON.
 */
public class GoodsDetailImgEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String goodsImgUrl;

	public String getGoodsImgUrl() {
		return goodsImgUrl;
	}

}
