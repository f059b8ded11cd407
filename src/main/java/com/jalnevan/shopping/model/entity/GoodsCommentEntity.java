/*
 * Read-only review of one goods item: the reviewer, an anonymity flag, the text, the chosen
 * specification, a score and two timestamps.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

/**
 * 商品评价
 */
public class GoodsCommentEntity {

	@Expose
	private String userName;
	@Expose
	private String userImg;
	/**
	 * A String, so compare it with equals("1"); null or any other value is not the anonymous code.
	 */
	@Expose
	private String isAnonymity; // 1 匿名
	@Expose
	private String content;
	@Expose
	private String norms;
	/**
	 * An int, so a missing score reads as 0.
	 */
	@Expose
	private int goodsScore;
	/**
	 * Both times are kept as the server's text and are never parsed here.
	 */
	@Expose
	private String createTime;
	@Expose
	private String orderTime;

	public String getUserName() {
		return userName;
	}

	public String getUserImg() {
		return userImg;
	}

	public String getIsAnonymity() {
		return isAnonymity;
	}

	public String getContent() {
		return content;
	}

	public String getNorms() {
		return norms;
	}

	public int getGoodsScore() {
		return goodsScore;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getOrderTime() {
		return orderTime;
	}

}
