/*
 * Evaluation of one goods line, created with the goods id and image, then filled with score, text
 * and anonymity flag before it is sent.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

/**
 * 订单商品评价 (sent)
 */
public class OrderEvalGoodsEntity {

	@Expose
	private String goodsId; // 订单商品id
	@Expose
	private String imageUrl;
	/**
	 * Stays 0 unless setIsAnonymity is called with 1.
	 */
	@Expose
	private int isAnonymity; // 1 匿名
	/**
	 * A score never touched by setGoodsScore goes out as 5.
	 */
	@Expose
	private float goodsScore = 5F; // 未评分为5星
	@Expose
	private String content;

	public OrderEvalGoodsEntity(String goodsId, String imageUrl) {
		this.goodsId = goodsId;
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setIsAnonymity(int isAnonymity) {
		this.isAnonymity = isAnonymity;
	}

	public float getGoodsScore() {
		return goodsScore;
	}

	public void setGoodsScore(float goodsScore) {
		this.goodsScore = goodsScore;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
