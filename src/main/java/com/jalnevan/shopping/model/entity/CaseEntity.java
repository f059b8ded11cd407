/*
 * Summary of one case with a title, a description and an image URL. Its id comes from IdEntity,
 * and every field here is read-only.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.shopping.model.IdEntity;

/**
 * 案例
 */
public class CaseEntity extends IdEntity {

	/**
	 * Keeps serialized copies readable across builds as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	@Expose
	private String title;
	@Expose
	private String des;
	@Expose
	private String imgUrl;

	public String getTitle() {
		return title;
	}

	public String getDes() {
		return des;
	}

	public String getImgUrl() {
		return imgUrl;
	}

}
