package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

/**
 * Holds a single name read from JSON, with no setter.
 */
public class BaseNameEntity {

	@Expose
	private String name;

	public String getName() {
		return name;
	}

}
