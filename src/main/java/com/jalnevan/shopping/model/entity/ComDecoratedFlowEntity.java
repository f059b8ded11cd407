/*
 * One stage of a house's decoration, with a name, an icon and a state. The id comes from IdEntity,
 * and only state can be changed locally.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.shopping.model.IdEntity;

/**
 * 房屋装修阶段
 */
public class ComDecoratedFlowEntity extends IdEntity {

	private static final long serialVersionUID = 1L;

	@Expose
	private String name;
	@Expose
	private String icon;
	/**
	 * A String, so compare it with equals against "1", "2" or "3", not as a number.
	 */
	@Expose
	private String state; // 1 2 3

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
