/*
 * Groups shop templates under one navigation title; Gson fills both fields, and modelList is null
 * if absent.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class JShopNavEntity {

	@Expose
	private String title;
	@Expose
	private List<JShopModelEntity> modelList;

	public String getTitle() {
		return title;
	}

	public List<JShopModelEntity> getModelList() {
		return modelList;
	}

}
