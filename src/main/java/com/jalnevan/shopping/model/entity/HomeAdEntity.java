/*
 * Homepage advertisement with the same fields and codes as AdEntity. It is a separate type, so the
 * two cannot be passed for each other.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

/**
 * 首页宣传广告
 */
public class HomeAdEntity {

	@Expose
	private String adName;
	/**
	 * By these codes, 1 uses adDescribe, 2 uses adLink, and 0 uses neither.
	 */
	@Expose
	private int adType; // 0 无 1 描述 2 链接
	@Expose
	private String adDescribe;
	@Expose
	private String adLink;
	@Expose
	private String adImageUrl;

	public String getAdName() {
		return adName;
	}

	public int getAdType() {
		return adType;
	}

	public String getAdDescribe() {
		return adDescribe;
	}

	public String getAdLink() {
		return adLink;
	}

	public String getAdImageUrl() {
		return adImageUrl;
	}

}
