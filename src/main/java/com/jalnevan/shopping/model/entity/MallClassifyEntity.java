/*
 * One mall category: a display name and an icon over the inherited id; only the name has a setter,
 * so client code may relabel a category but not change its icon.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.shopping.model.IdEntity;

/**
 * 商城分类
 */
public class MallClassifyEntity extends IdEntity {

	private static final long serialVersionUID = 1L;

	@Expose
	private String clazzName;
	@Expose
	private String icon;

	public String getClazzName() {
		return clazzName;
	}

	public void setClazzName(String clazzName) {
		this.clazzName = clazzName;
	}

	public String getIcon() {
		return icon;
	}

}
