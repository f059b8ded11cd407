/*
 * Request body for deleting cart items. It has only setters, so it is built locally and then
 * serialized.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 购物车删除项: a shop id with its goods ids.
 */
public class DeleteGoodEntity {

	@Expose
	private String deleteId;
	/**
	 * Children reuse this type, so they can nest. A child whose delChildId is never set keeps it
	 * null.
	 */
	@Expose
	private List<DeleteGoodEntity> delChildId;

	public void setDeleteId(String deleteId) {
		this.deleteId = deleteId;
	}

	public void setDelChildId(List<DeleteGoodEntity> delChildId) {
		this.delChildId = delChildId;
	}

}
