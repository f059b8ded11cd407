/*
 * Serializable area tree for an application, shaped like AreaEntity. Its child list is named
 * areaChildEntities, so the two types read different JSON and cannot replace each other.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 申请区域
 */
public class FreeApplyAreaEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String areaId;
	@Expose
	private String areaName;
	/**
	 * Null for a leaf whose JSON has no children.
	 */
	@Expose
	private List<FreeApplyAreaEntity> areaChildEntities;

	public String getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public List<FreeApplyAreaEntity> getAreaChildEntities() {
		return areaChildEntities;
	}

}
