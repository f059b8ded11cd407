/*
 * One shop category with its id, name and the shops under it as ShopHomeItemEntity; shopList is
 * null if the JSON omits it.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 店铺分类
 */
public class ShopHomeEntity {

	@Expose
	private String typeId;
	@Expose
	private String typeName;
	@Expose
	private List<ShopHomeItemEntity> shopList;

	public String getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public List<ShopHomeItemEntity> getShopList() {
		return shopList;
	}

}
