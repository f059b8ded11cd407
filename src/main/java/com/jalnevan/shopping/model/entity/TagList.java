/*
 * Tags nested one level: a group has a name and a work list of TagList, and each inner tag carries
 * its name, hot flag and color.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 标签: a group (name, work) or one tag.
 */
public class TagList {

	@Expose
	private String name;
	/**
	 * 0 when absent, so only an explicit 1 marks a tag as hot.
	 */
	@Expose
	private int isHot; // 1 热门
	@Expose
	private String color;
	@Expose
	private List<TagList> work;

	public String getName() {
		return name;
	}

	public int getIsHot() {
		return isHot;
	}

	public String getColor() {
		return color;
	}

	public List<TagList> getWork() {
		return work;
	}

}
