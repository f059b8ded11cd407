/*
 * One step entry of a decoration flow: a description and an image string, read from JSON and
 * Serializable.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MyDecoratedFlowListEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String des;
	@Expose
	private String img;

	public String getDes() {
		return des;
	}

	public String getImg() {
		return img;
	}

}
