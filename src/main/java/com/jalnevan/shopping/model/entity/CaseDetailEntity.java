/*
 * One detail item of a case: its name, description text and image URL, read-only from JSON.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

public class CaseDetailEntity {

	@Expose
	private String name;
	@Expose
	private String des;
	@Expose
	private String imgUrl;

	public String getName() {
		return name;
	}

	public String getDes() {
		return des;
	}

	public String getImgUrl() {
		return imgUrl;
	}

}
