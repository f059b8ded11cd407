/*
 * Shop name and price for an order, Serializable; shopPrice is a boxed Double, so it is null when
 * absent and unboxing it would throw.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ShopOrderEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String shopName;
	@Expose
	private Double shopPrice;

	public String getShopName() {
		return shopName;
	}

	public Double getShopPrice() {
		return shopPrice;
	}

}
