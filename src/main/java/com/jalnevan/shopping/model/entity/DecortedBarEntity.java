/*
 * Serializable profile of one person shown on a detail screen: identity, pictures, levels,
 * counters, contact details and introduction. Every value is a String, counters included. Only
 * isAttention and attentionCount have setters, so the follow state and its counter can be changed
 * in place without fetching the profile again.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 设计师/项目经理
 */
public class DecortedBarEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * executiveId is this person's key; the class does not extend IdEntity.
	 */
	@Expose
	private String executiveId;
	@Expose
	private String name;
	@Expose
	private String icon;
	@Expose
	private String signImg;
	@Expose
	private String idea;
	@Expose
	private String activeLeve;
	@Expose
	private String leve;
	/**
	 * A String, so compare it with equals("1") rather than ==.
	 */
	@Expose
	private String isAttention; // 1 已关注
	/**
	 * Stored as text. Changing it means parsing and formatting again: "12" plus one is stored back
	 * as "13". A null or non-numeric value makes Integer.parseInt throw.
	 */
	@Expose
	private String attentionCount;
	/**
	 * allBill, successBill and applyCount are Strings too, so any sum or ratio needs parsing
	 * first.
	 */
	@Expose
	private String allBill;
	@Expose
	private String successBill;
	@Expose
	private String applyCount;
	@Expose
	private String charge;
	@Expose
	private String goodStyle;
	@Expose
	private String phone;
	@Expose
	private String address;
	@Expose
	private String introduce;

	public String getExecutiveId() {
		return executiveId;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getSignImg() {
		return signImg;
	}

	public String getIdea() {
		return idea;
	}

	public String getActiveLeve() {
		return activeLeve;
	}

	public String getLeve() {
		return leve;
	}

	public String getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}

	public String getAttentionCount() {
		return attentionCount;
	}

	public void setAttentionCount(String attentionCount) {
		this.attentionCount = attentionCount;
	}

	public String getAllBill() {
		return allBill;
	}

	public String getSuccessBill() {
		return successBill;
	}

	public String getApplyCount() {
		return applyCount;
	}

	public String getCharge() {
		return charge;
	}

	public String getGoodStyle() {
		return goodStyle;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public String getIntroduce() {
		return introduce;
	}

}
