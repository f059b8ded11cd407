/*
 * One rotating tip on the home page: title and subhead, icons, a sub state, a button type and
 * text, a click type with an object id and URL, and an HTML string.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

/**
 * 首页滚动提示
 */
public class TipsEntity {

	@Expose
	private String title;
	@Expose
	private String subhead;
	@Expose
	private String icon;
	@Expose
	private String subIcon;
	@Expose
	private int subState;
	@Expose
	private int btnType;
	@Expose
	private String btnText;
	/**
	 * The int codes subState, btnType and clickType have no meanings defined in this class and
	 * read 0 when the JSON leaves them out.
	 */
	@Expose
	private int clickType;
	@Expose
	private String tipHtml;
	@Expose
	private String objId;
	@Expose
	private String clickUrl;

	public String getTitle() {
		return title;
	}

	public String getSubhead() {
		return subhead;
	}

	public String getIcon() {
		return icon;
	}

	public String getSubIcon() {
		return subIcon;
	}

	public int getSubState() {
		return subState;
	}

	public int getBtnType() {
		return btnType;
	}

	public String getBtnText() {
		return btnText;
	}

	public int getClickType() {
		return clickType;
	}

	public String getTipHtml() {
		return tipHtml;
	}

	public String getObjId() {
		return objId;
	}

	public String getClickUrl() {
		return clickUrl;
	}

}
