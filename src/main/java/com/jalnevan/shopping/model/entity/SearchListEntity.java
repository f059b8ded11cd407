/*
 * Local search history row stored through xUtils database annotations; each row ties a search word
 * to a user id.
 */
package com.jalnevan.shopping.model.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 搜索记录, kept in the local database (table tb_search).
 */
@Table(name = "tb_search")
public class SearchListEntity {

	/**
	 * Primary key of the row; there is no setter, so client code only reads it back.
	 */
	@Id
	private int id;
	@Column(column = "userId")
	private String userId;
	@Column(column = "searchId")
	private String searchId; // 搜索词

	public int getId() {
		return id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSearchId() {
		return searchId;
	}

	public void setSearchId(String searchId) {
		this.searchId = searchId;
	}

}
