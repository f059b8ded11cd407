/*
 * One step of a process with a title, a description, an icon URL and a separate image URL. Its id
 * comes from IdEntity, and all fields are read-only.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.shopping.model.IdEntity;

/**
 * 装修流程
 */
public class FitmentflowEntity extends IdEntity {

	private static final long serialVersionUID = 1L;

	@Expose
	private String title;
	@Expose
	private String description;
	@Expose
	private String iconUrl;
	@Expose
	private String imageUrl;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

}
