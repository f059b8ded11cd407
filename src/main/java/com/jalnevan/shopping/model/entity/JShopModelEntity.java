/*
 * One shop template from JSON: a system template id, a type, a title and the ordered link slots it
 * holds, each a JShopConnEntity.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.shopping.model.IdEntity;

import java.util.List;

/**
 * 店铺模板
 */
public class JShopModelEntity extends IdEntity {

	private static final long serialVersionUID = 1L;

	@Expose
	private int sysTempId;
	@Expose
	private int type;
	@Expose
	private String title;
	/**
	 * Null when the JSON leaves it out, so check before iterating.
	 */
	@Expose
	private List<JShopConnEntity> listConn;

	public int getSysTempId() {
		return sysTempId;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public List<JShopConnEntity> getListConn() {
		return listConn;
	}

}
