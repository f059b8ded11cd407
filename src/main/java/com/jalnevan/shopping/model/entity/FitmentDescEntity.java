/*
 * One expandable section of a process description: title, short description, icon URL and full
 * content from JSON, plus a local open flag.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

/**
 * 装修流程说明
 */
public class FitmentDescEntity {

	@Expose
	private String title;
	@Expose
	private String description;
	@Expose
	private String iconUrl;
	@Expose
	private String content;
	private boolean tempOpen; // 展开

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getContent() {
		return content;
	}

	public boolean isTempOpen() {
		return tempOpen;
	}

	public void setTempOpen(boolean tempOpen) {
		this.tempOpen = tempOpen;
	}

}
