/*
 * Serializable, read-only entry of an activity feed. It holds an operation type, a user name, a
 * flow name, an image count, a description and an image.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 最新动态
 */
public class DecortedPlanContent implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No codes are given for opType. Being an int, a missing field reads as 0.
	 */
	@Expose
	private int opType;
	@Expose
	private String userName;
	@Expose
	private String flowName;
	/**
	 * An int, so a missing count reads as 0, the same as no images.
	 */
	@Expose
	private int count; // 图片数
	@Expose
	private String des;
	@Expose
	private String img;

	public int getOpType() {
		return opType;
	}

	public String getUserName() {
		return userName;
	}

	public String getFlowName() {
		return flowName;
	}

	public int getCount() {
		return count;
	}

	public String getDes() {
		return des;
	}

	public String getImg() {
		return img;
	}

}
