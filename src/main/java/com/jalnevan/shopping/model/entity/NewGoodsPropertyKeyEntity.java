/*
 * One property combination: its id comes from IdEntity and nowPrice is the price the server gives
 * for it.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.shopping.model.IdEntity;

/**
 * 规格组合
 */
public class NewGoodsPropertyKeyEntity extends IdEntity {

	private static final long serialVersionUID = 1L;

	@Expose
	private double nowPrice;

	public double getNowPrice() {
		return nowPrice;
	}

}
