/*
 * Gson model pairing one FirstQuestionEntity under "firstQuality" with a list of them under
 * "questionList", on top of IdEntity.
 */
package com.jalnevan.shopping.model.entity;

import com.jalnevan.shopping.model.IdEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DecortedZJQuestionEntity extends IdEntity {
	@Expose
	@SerializedName("firstQuality")
	private FirstQuestionEntity firstQuality;

	/**
	 * Gson leaves the list null, not empty, when "questionList" is missing, so callers must check
	 * before iterating.
	 */
	@Expose
	@SerializedName("questionList")
	private List<FirstQuestionEntity> questionList;

	public FirstQuestionEntity getFirstQuality() {
		return firstQuality;
	}

	public void setFirstQuality(FirstQuestionEntity firstQuality) {
		this.firstQuality = firstQuality;
	}

	public List<FirstQuestionEntity> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(List<FirstQuestionEntity> questionList) {
		this.questionList = questionList;
	}

}
