package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Serializable image-and-text page of a design, with local paging numbers kept beside it.
 */
public class DesignInfoDetailsEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String img;
	@Expose
	private String des;
	private int allPage;
	private int pageIndex;

	public String getImg() {
		return img;
	}

	public String getDes() {
		return des;
	}

	public int getAllPage() {
		return allPage;
	}

	public void setAllPage(int allPage) {
		this.allPage = allPage;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

}
