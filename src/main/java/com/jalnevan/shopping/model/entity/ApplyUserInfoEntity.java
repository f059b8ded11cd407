/*
 * Serializable, read-only record of an applicant: an id, a name, a login and an address, all
 * filled from JSON.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 申请人信息
 */
public class ApplyUserInfoEntity implements Serializable {

	/**
	 * Keeps serialized copies readable across builds as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	@Expose
	private String applyId;
	@Expose
	private String realyName;
	@Expose
	private String login;
	@Expose
	private String address;

	public String getApplyId() {
		return applyId;
	}

	public String getRealyName() {
		return realyName;
	}

	public String getLogin() {
		return login;
	}

	public String getAddress() {
		return address;
	}

}
