/*
 * Outgoing review with setters only. It is filled field by field and serialized to be sent.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 一条评价 (sent)
 */
public class DiscussInfoEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String evaId;
	/**
	 * A value never set goes out as 0, which is none of the listed codes.
	 */
	@Expose
	private int evaType; // 1 设计师 3 项目经理 6 质检
	@Expose
	private String userId;
	/**
	 * An int score; unset, it is sent as 0.
	 */
	@Expose
	private int evaLeve;
	@Expose
	private String content;

	public void setEvaId(String evaId) {
		this.evaId = evaId;
	}

	public void setEvaType(int evaType) {
		this.evaType = evaType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setEvaLeve(int evaLeve) {
		this.evaLeve = evaLeve;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
