/*
 * One article, read-only from JSON: title, short description, icon URL and full content. It has
 * the same fields as FitmentDescEntity but without the local open flag.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

/**
 * 装修知识
 */
public class FitmentKnowledgeEntity {

	@Expose
	private String title;
	@Expose
	private String description;
	@Expose
	private String iconUrl;
	@Expose
	private String content;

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

}
