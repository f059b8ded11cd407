/*
 * One decoration node with its state, check flag, evaluation fields, start time and a list of
 * second-level SomeFlowEntity steps, plus isClick, which only the client sets.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 装修节点
 */
public class UserDecortedFlowEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String flowId;
	@Expose
	private String flowName;
	@Expose
	private String icon;
	@Expose
	private int state;
	@Expose
	private int isCheck;
	/**
	 * 0 means not yet evaluated; evaLeve, evaContent and evaTime hold the evaluation's values once
	 * it exists.
	 */
	@Expose
	private int isEva; // 0 未评价
	@Expose
	private int evaLeve;
	@Expose
	private String evaContent;
	@Expose
	private String evaTime;
	@Expose
	private String startTime;
	@Expose
	private List<SomeFlowEntity> twoFlow;
	@Expose
	private DecortedZJQuestionEntity question;
	private int isClick;

	public String getFlowId() {
		return flowId;
	}

	public String getFlowName() {
		return flowName;
	}

	public String getIcon() {
		return icon;
	}

	public int getState() {
		return state;
	}

	public int getIsCheck() {
		return isCheck;
	}

	public int getIsEva() {
		return isEva;
	}

	public int getEvaLeve() {
		return evaLeve;
	}

	public String getEvaContent() {
		return evaContent;
	}

	public String getEvaTime() {
		return evaTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public List<SomeFlowEntity> getTwoFlow() {
		return twoFlow;
	}

	public DecortedZJQuestionEntity getQuestion() {
		return question;
	}

	public int getIsClick() {
		return isClick;
	}

	public void setIsClick(int isClick) {
		this.isClick = isClick;
	}

}
