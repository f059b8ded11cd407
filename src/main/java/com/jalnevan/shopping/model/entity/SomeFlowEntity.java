/*
 * A second-level flow step: id, name, its list of SomeFlowListEntity updates and a
 * DecortedZJQuestionEntity, Serializable so it can sit inside UserDecortedFlowEntity.twoFlow.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 二级流程
 */
public class SomeFlowEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String flowId;
	@Expose
	private String flowName;
	@Expose
	private List<SomeFlowListEntity> flowBean;
	@Expose
	private DecortedZJQuestionEntity question;

	public String getFlowId() {
		return flowId;
	}

	public String getFlowName() {
		return flowName;
	}

	public List<SomeFlowListEntity> getFlowBean() {
		return flowBean;
	}

	public DecortedZJQuestionEntity getQuestion() {
		return question;
	}

}
