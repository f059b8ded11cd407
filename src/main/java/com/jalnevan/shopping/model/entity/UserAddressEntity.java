/*
 * A delivery address exchanged with the server: receiver name and phone, area id, detailed and
 * full address text, a map selection string, the user id and a default flag.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.shopping.model.IdEntity;

/**
 * 收货地址
 */
public class UserAddressEntity extends IdEntity {

	private static final long serialVersionUID = 1L;

	@Expose
	private String userId;
	@Expose
	private String areaId;
	@Expose
	private String receiveName;
	@Expose
	private String receiveTel;
	/**
	 * Gson matches the field name detialAddress against the JSON key, so correcting its spelling
	 * would stop the value from being read.
	 */
	@Expose
	private String detialAddress;
	/**
	 * allAddress has no setter, so it stays as received from the server.
	 */
	@Expose
	private String allAddress;
	@Expose
	private String selectMap;
	/**
	 * A boxed Integer that is null when missing, so check for null before comparing it with 0.
	 */
	@Expose
	private Integer state; // 0 默认

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public String getReceiveTel() {
		return receiveTel;
	}

	public void setReceiveTel(String receiveTel) {
		this.receiveTel = receiveTel;
	}

	public String getDetialAddress() {
		return detialAddress;
	}

	public void setDetialAddress(String detialAddress) {
		this.detialAddress = detialAddress;
	}

	public String getAllAddress() {
		return allAddress;
	}

	public String getSelectMap() {
		return selectMap;
	}

	public void setSelectMap(String selectMap) {
		this.selectMap = selectMap;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

}
