/*
 * Nests itself one level: outer objects carry a title and a signList, whose inner SalasListEntity
 * elements carry week, data, user icon and name, address, upload state and a DesignerProduction.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 签单: a day (title, signList) or one signed house.
 */
public class SalasListEntity {

	@Expose
	private String title;
	@Expose
	private List<SalasListEntity> signList;
	@Expose
	private String week;
	@Expose
	private String data;
	@Expose
	private String userIcon;
	@Expose
	private String userName;
	@Expose
	private String address;
	/**
	 * Reads 0 when the JSON omits it, so a missing value counts as not uploaded.
	 */
	@Expose
	private int uploadState; // 1 已上传
	@Expose
	private DesignerProduction houseInfo;

	public String getTitle() {
		return title;
	}

	public List<SalasListEntity> getSignList() {
		return signList;
	}

	public String getWeek() {
		return week;
	}

	public String getData() {
		return data;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getUserName() {
		return userName;
	}

	public String getAddress() {
		return address;
	}

	public int getUploadState() {
		return uploadState;
	}

	public DesignerProduction getHouseInfo() {
		return houseInfo;
	}

}
