package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

/**
 * The reply envelope of every server call. data is ToolsSecret-encoded JSON.
 */
public class BaseEntity {

	@Expose
	private int success; // 1 成功
	@Expose
	private int state; // 状态码
	@Expose
	private String msg;
	@Expose
	private String data;

	public int getSuccess() {
		return success;
	}

	public int getState() {
		return state;
	}

	public String getMsg() {
		return msg;
	}

	public String getData() {
		return data;
	}

}
