/*
 * Content to share: title, body text, link and icon, all strings read from JSON with getters only.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

/**
 * 分享内容
 */
public class MyYJFXEntity {

	@Expose
	private String title;
	@Expose
	private String content;
	@Expose
	private String url;
	@Expose
	private String icon;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	public String getIcon() {
		return icon;
	}

}
