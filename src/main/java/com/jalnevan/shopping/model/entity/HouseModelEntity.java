/*
 * Holds one house layout as a name on top of the id inherited from IdEntity, filled from JSON by
 * Gson.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.shopping.model.IdEntity;

/**
 * 户型
 */
public class HouseModelEntity extends IdEntity {

	private static final long serialVersionUID = 1L;

	@Expose
	private String name;

	public String getName() {
		return name;
	}

}
