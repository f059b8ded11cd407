/*
 * One entry of the user's decorations: house id, name, state as text, and the company doing the
 * work as a nested MyDecoratedComEntity.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

/**
 * 我的装修
 */
public class MyDecoratedEntity {

	@Expose
	private String houseId;
	@Expose
	private String name;
	@Expose
	private String state;
	@Expose
	private MyDecoratedComEntity mComEntity;

	public String getHouseId() {
		return houseId;
	}

	public String getName() {
		return name;
	}

	public String getState() {
		return state;
	}

	public MyDecoratedComEntity getmComEntity() {
		return mComEntity;
	}

}
