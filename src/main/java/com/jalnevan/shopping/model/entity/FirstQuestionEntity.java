/*
 * Serializable question record with its text, a creation time and a list of flow entries. All are
 * read-only after JSON.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 质检问题
 */
public class FirstQuestionEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String content;
	@Expose
	private String createTime;
	/**
	 * Entries are SomeFlowListEntity. It stays null when the JSON has no such field.
	 */
	@Expose
	private List<SomeFlowListEntity> questionList;

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public List<SomeFlowListEntity> getQuestionList() {
		return questionList;
	}

}
