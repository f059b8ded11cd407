package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

/**
 * 启动页: the start picture shown by the splash screen.
 */
public class AppStartEntity {

	@Expose
	private String startImg;

	public String getStartImg() {
		return startImg;
	}

}
