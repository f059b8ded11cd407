/*
 * Groups the material goods of one flow stage under its name; goodsList is null when the JSON
 * leaves it out.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MaterialListEntity {

	@Expose
	private String flowName;
	@Expose
	private List<MaterialGoodsEntity> goodsList;

	public String getFlowName() {
		return flowName;
	}

	public List<MaterialGoodsEntity> getGoodsList() {
		return goodsList;
	}

}
