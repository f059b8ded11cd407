/*
 * Decoration company nested in MyDecoratedEntity: name, logo and address over the inherited id,
 * all read-only strings.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.shopping.model.IdEntity;

/**
 * 装修公司
 */
public class MyDecoratedComEntity extends IdEntity {

	private static final long serialVersionUID = 1L;

	@Expose
	private String name;
	@Expose
	private String logo;
	@Expose
	private String address;

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public String getAddress() {
		return address;
	}

}
