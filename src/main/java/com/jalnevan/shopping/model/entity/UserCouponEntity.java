/*
 * A user's coupon from JSON, plus two client-side fields, check and tempMoney, that lack @Expose
 * and hold the selection and a working amount.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.shopping.model.IdEntity;

/**
 * 优惠券
 */
public class UserCouponEntity extends IdEntity {

	private static final long serialVersionUID = 1L;

	@Expose
	private String name;
	@Expose
	private int type; // 1 通用
	@Expose
	private String shopTypeId;
	@Expose
	private String shopId;
	/**
	 * money has a setter, so client code can overwrite the amount received.
	 */
	@Expose
	private double money;
	@Expose
	private String startTime;
	@Expose
	private String endTime;
	@Expose
	private String scope;
	@Expose
	private int state;
	private boolean check; // 选中
	private double tempMoney;

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String getShopTypeId() {
		return shopTypeId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getScope() {
		return scope;
	}

	public int getState() {
		return state;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public double getTempMoney() {
		return tempMoney;
	}

	public void setTempMoney(double tempMoney) {
		this.tempMoney = tempMoney;
	}

}
