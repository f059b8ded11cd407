/*
 * User record returned after login or register: phone, name, two icon fields and a user type over
 * the inherited id.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.shopping.model.IdEntity;

/**
 * The user returned by login and register.
 */
public class UserLoginEntity extends IdEntity {

	private static final long serialVersionUID = 1L;

	@Expose
	private String login; // 登录手机号
	@Expose
	private String userName;
	@Expose
	private String icon;
	@Expose
	private String iconUrl;
	/**
	 * userType is a boxed Integer, so it is null if the reply omits it and must be checked before
	 * unboxing.
	 */
	@Expose
	private Integer userType;

	public String getLogin() {
		return login;
	}

	public String getUserName() {
		return userName;
	}

	public String getIcon() {
		return icon;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public Integer getUserType() {
		return userType;
	}

}
