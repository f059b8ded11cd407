/*
 * Serializable material entry of a stage, just a name and a description read from JSON.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 阶段材料
 */
public class FlowGroupMaterialEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String name;
	@Expose
	private String des;

	public String getName() {
		return name;
	}

	public String getDes() {
		return des;
	}

}
