/*
 * Paging wrapper around server results of any type T: the current page number, the total page
 * count and that page's items.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list.
 */
public class PageModel<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Compare with allPages to see whether another page remains; when they are equal, stop
	 * loading.
	 */
	@Expose
	private int currPage; // 当前页
	@Expose
	private int allPages; // 总页数
	@Expose
	private List<T> results;

	public int getCurrPage() {
		return currPage;
	}

	public int getAllPages() {
		return allPages;
	}

	public List<T> getResults() {
		return results;
	}

}
