/*
 * Carries the look of one navigation bar item as Gson reads it from JSON, adding ten fields to
 * what PushEntity holds. Every field is tagged @Expose and given a @SerializedName equal to its
 * own name, so the JSON keys stay fixed if a field is renamed and the fields are kept when Gson is
 * built to exclude unannotated fields. Each getter and setter only reads or writes its field;
 * nothing is checked, parsed or defaulted here.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppNavBarEntity extends PushEntity {

	@Expose
	@SerializedName("navTitle")
	private String navTitle;

	@Expose
	@SerializedName("navBg")
	private String navBg;

	/**
	 * Colours arrive and stay as raw strings; no format is checked, so whatever the server sends
	 * reaches the caller unchanged.
	 */
	@Expose
	@SerializedName("navBgColor")
	private String navBgColor;

	@Expose
	@SerializedName("navTextColor")
	private String navTextColor;

	@Expose
	@SerializedName("navTextSelColor")
	private String navTextSelColor;

	@Expose
	@SerializedName("navLineColor")
	private String navLineColor;

	@Expose
	@SerializedName("navImg")
	private String navImg;

	@Expose
	@SerializedName("navSelImg")
	private String navSelImg;

	/**
	 * A boxed Integer, so an absent navHeight key leaves null rather than 0; unboxing it into an
	 * int without a null check throws NullPointerException.
	 */
	@Expose
	@SerializedName("navHeight")
	private Integer navHeight;

	@Expose
	@SerializedName("navExtend")
	private String navExtend;

	public String getNavTitle() {
		return navTitle;
	}

	public void setNavTitle(String navTitle) {
		this.navTitle = navTitle;
	}

	public String getNavBg() {
		return navBg;
	}

	public void setNavBg(String navBg) {
		this.navBg = navBg;
	}

	public String getNavBgColor() {
		return navBgColor;
	}

	public void setNavBgColor(String navBgColor) {
		this.navBgColor = navBgColor;
	}

	public String getNavTextColor() {
		return navTextColor;
	}

	public void setNavTextColor(String navTextColor) {
		this.navTextColor = navTextColor;
	}

	public String getNavTextSelColor() {
		return navTextSelColor;
	}

	public void setNavTextSelColor(String navTextSelColor) {
		this.navTextSelColor = navTextSelColor;
	}

	public String getNavLineColor() {
		return navLineColor;
	}

	public void setNavLineColor(String navLineColor) {
		this.navLineColor = navLineColor;
	}

	public String getNavImg() {
		return navImg;
	}

	public void setNavImg(String navImg) {
		this.navImg = navImg;
	}

	public String getNavSelImg() {
		return navSelImg;
	}

	public void setNavSelImg(String navSelImg) {
		this.navSelImg = navSelImg;
	}

	public Integer getNavHeight() {
		return navHeight;
	}

	public void setNavHeight(Integer navHeight) {
		this.navHeight = navHeight;
	}

	public String getNavExtend() {
		return navExtend;
	}

	public void setNavExtend(String navExtend) {
		this.navExtend = navExtend;
	}

}
