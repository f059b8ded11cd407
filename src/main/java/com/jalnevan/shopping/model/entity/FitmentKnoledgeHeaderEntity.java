/*
 * One knowledge category, with its id from IdEntity and an icon URL from JSON.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.shopping.model.IdEntity;

/**
 * 装修知识分类
 */
public class FitmentKnoledgeHeaderEntity extends IdEntity {

	private static final long serialVersionUID = 1L;

	@Expose
	private String iconUrl;

	/**
	 * Spelled geticonUrl with a lower-case i; callers must use this exact name.
	 */
	public String geticonUrl() {
		return iconUrl;
	}

}
