/*
 * Gson model of one sign-in record holding house details, the customer's name and address, the
 * sign time and photo, and a numeric state; with no @SerializedName on any field, each JSON key is
 * the field name itself.
 */
package com.jalnevan.shopping.model.entity;

import com.jalnevan.shopping.model.IdEntity;
import com.google.gson.annotations.Expose;

public class DecortedWallEntity extends IdEntity {
	@Expose
	private String houseType; // 房间类型
	/**
	 * Because the key comes from the field name, renaming hoseSize or isNewHose, or any other
	 * field, would stop it matching the incoming JSON.
	 */
	@Expose
	private String hoseSize; // 房间面积
	/**
	 * Sizes and budget amounts stay strings, so any arithmetic on them needs the caller to parse
	 * them first.
	 */
	@Expose
	private String budgetPrice; // 预算金额
	@Expose
	private String isNewHose; // 房屋装修类型
	@Expose
	private String address; // 房屋地址
	@Expose
	private String name; // 用户姓名
	@Expose
	private String signTime; // 签到时间
	@Expose
	private String signImg; // 签到照片

	/**
	 * A primitive int, so a record without fixState reads as 0, the same as one that sends 0.
	 */
	@Expose
	private int fixState; // 签到状态

	public String getHouseType() {
		return houseType;
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	public String getHoseSize() {
		return hoseSize;
	}

	public void setHoseSize(String hoseSize) {
		this.hoseSize = hoseSize;
	}

	public String getBudgetPrice() {
		return budgetPrice;
	}

	public void setBudgetPrice(String budgetPrice) {
		this.budgetPrice = budgetPrice;
	}

	public String getIsNewHose() {
		return isNewHose;
	}

	public void setIsNewHose(String isNewHose) {
		this.isNewHose = isNewHose;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSignTime() {
		return signTime;
	}

	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}

	public String getSignImg() {
		return signImg;
	}

	public void setSignImg(String signImg) {
		this.signImg = signImg;
	}

	public int getFixState() {
		return fixState;
	}

	public void setFixState(int fixState) {
		this.fixState = fixState;
	}

}
