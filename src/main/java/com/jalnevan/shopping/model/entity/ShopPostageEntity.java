/*
 * A shop's postage and promotion rule: a type, a state where 0 means valid, the postage, minimum
 * and activity prices, and a note.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 店铺邮费与活动
 */
public class ShopPostageEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * type and state are boxed Integers, so check for null before comparing; using == against an
	 * int literal unboxes and throws on null.
	 */
	@Expose
	private Integer type;
	@Expose
	private Integer state; // 0 有效
	@Expose
	private double postagePrice;
	@Expose
	private double minPrice;
	@Expose
	private double activityPrice;
	@Expose
	private String note;

	public Integer getType() {
		return type;
	}

	public Integer getState() {
		return state;
	}

	public double getPostagePrice() {
		return postagePrice;
	}

	public double getMinPrice() {
		return minPrice;
	}

	public double getActivityPrice() {
		return activityPrice;
	}

	public String getNote() {
		return note;
	}

}
