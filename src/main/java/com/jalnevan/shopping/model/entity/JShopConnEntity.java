/*
 * Read-only record of one link slot in a shop template, filled from JSON by Gson and Serializable
 * so it can sit inside a JShopModelEntity.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 店铺模板的一个链接
 */
public class JShopConnEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Slots are counted from 1, so subtract one before using this as a list index.
	 */
	@Expose
	private int position; // 从1开始
	@Expose
	private int type; // 1 商家 2 商品
	/**
	 * Id of the linked shop or goods, which of the two being set by type.
	 */
	@Expose
	private String connId;
	@Expose
	private String title;
	@Expose
	private String introduce;
	@Expose
	private String imgUrl;

	public int getPosition() {
		return position;
	}

	public int getType() {
		return type;
	}

	public String getConnId() {
		return connId;
	}

	public String getTitle() {
		return title;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getImgUrl() {
		return imgUrl;
	}

}
