/*
 * Request body for deleting cart items: the user id and a list of DeleteGoodEntity, both set by
 * the client with no getters.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 购物车删除 (sent)
 */
public class ShopCarDeleteEntity {

	@Expose
	private String userId;
	@Expose
	private List<DeleteGoodEntity> delCart;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setDelCart(List<DeleteGoodEntity> delCart) {
		this.delCart = delCart;
	}

}
