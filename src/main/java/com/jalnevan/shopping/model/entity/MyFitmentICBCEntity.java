/*
 * Business registration record of a company, all text fields read from JSON and Serializable so it
 * can be nested in MyFitmentCaseEntity.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 工商注册信息
 */
public class MyFitmentICBCEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String name;
	@Expose
	private String registerName;
	@Expose
	private String registerNumber;
	/**
	 * The start date stays as the server's string; nothing here parses it.
	 */
	@Expose
	private String startDate;
	/**
	 * A string counted in units of ten thousand, so "50" stands for 500,000; parse it before any
	 * sum or comparison.
	 */
	@Expose
	private String capital; // 万
	@Expose
	private String address;
	@Expose
	private String type;
	@Expose
	private String operate;
	@Expose
	private String persion;

	public String getName() {
		return name;
	}

	public String getRegisterName() {
		return registerName;
	}

	public String getRegisterNumber() {
		return registerNumber;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getCapital() {
		return capital;
	}

	public String getAddress() {
		return address;
	}

	public String getType() {
		return type;
	}

	public String getOperate() {
		return operate;
	}

	public String getPersion() {
		return persion;
	}

}
