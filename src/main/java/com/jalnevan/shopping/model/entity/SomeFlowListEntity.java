/*
 * One update within a flow step: an operation type, description, address, creation time as text
 * and a list of image strings.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 流程动态
 */
public class SomeFlowListEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * opType is 0 when the JSON omits it, and no meaning of its values is defined here.
	 */
	@Expose
	private int opType;
	@Expose
	private String des;
	@Expose
	private String address;
	@Expose
	private String createTime;
	@Expose
	private List<String> mgList; // 图片

	public int getOpType() {
		return opType;
	}

	public String getDes() {
		return des;
	}

	public String getAddress() {
		return address;
	}

	public String getCreateTime() {
		return createTime;
	}

	public List<String> getMgList() {
		return mgList;
	}

}
