/*
 * Result of an order check, read by Gson: a boolean named isChange plus an OrderEntity.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

public class ListOrderCheck {

	@Expose
	private boolean isChange;
	@Expose
	private OrderEntity orderEntity;

	public boolean isChange() {
		return isChange;
	}

	public OrderEntity getOrderEntity() {
		return orderEntity;
	}

}
