/*
 * Serializable node of a region tree. Each area has an id, a name and childList of sub-areas of
 * the same type, nested to any depth.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 省市区
 */
public class AreaEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String areaId;
	@Expose
	private String areaName;
	/**
	 * Stays null when the JSON gives no children, so check it before iterating.
	 */
	@Expose
	private List<AreaEntity> childList;

	public String getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public List<AreaEntity> getChildList() {
		return childList;
	}

}
