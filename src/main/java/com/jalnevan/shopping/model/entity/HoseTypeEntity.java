/*
 * One named option from a choice list. Its id comes from IdEntity, and the name is filled from
 * JSON.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.shopping.model.IdEntity;

/**
 * 房屋类型等选项
 */
public class HoseTypeEntity extends IdEntity {

	private static final long serialVersionUID = 1L;

	@Expose
	private String name;

	public String getName() {
		return name;
	}

}
