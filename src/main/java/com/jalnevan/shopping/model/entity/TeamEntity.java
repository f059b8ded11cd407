/*
 * One team member read from JSON: name, icon and position over the inherited id; position is a
 * string here.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.shopping.model.IdEntity;

/**
 * 团队成员
 */
public class TeamEntity extends IdEntity {

	private static final long serialVersionUID = 1L;

	@Expose
	private String name;
	@Expose
	private String icon;
	@Expose
	private String position;

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getPosition() {
		return position;
	}

}
