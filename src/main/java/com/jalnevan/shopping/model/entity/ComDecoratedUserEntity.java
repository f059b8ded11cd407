/*
 * Pairs a house id with a display name, both read from JSON with no setters.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

/**
 * 管家的业主房屋
 */
public class ComDecoratedUserEntity {

	@Expose
	private String houseId;
	@Expose
	private String name;

	public String getHouseId() {
		return houseId;
	}

	public String getName() {
		return name;
	}

}
