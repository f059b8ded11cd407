/*
 * A payment option for the chooser: id, name, drawable icon and hide flag fixed at construction,
 * with status as the only mutable field.
 */
package com.jalnevan.shopping.model.entity;

/**
 * 支付方式选项
 */
public class PayOptionBase {

	private int id; // 1 支付宝 2 微信
	private String name;
	private int icon; // drawable
	/**
	 * Any value below 0 hides the option; 0 or more keeps it visible.
	 */
	private int hidePay; // <0 不显示
	/**
	 * Starts at 0 because the constructor does not set it; set 1 to mark the option selected.
	 */
	private int status; // 1 选中

	public PayOptionBase(int id, String name, int icon, int hidePay) {
		this.id = id;
		this.name = name;
		this.icon = icon;
		this.hidePay = hidePay;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getIcon() {
		return icon;
	}

	public int getHidePay() {
		return hidePay;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
