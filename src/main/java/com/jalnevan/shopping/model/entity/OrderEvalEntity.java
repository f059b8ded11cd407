/*
 * Evaluation of one order, built on the client and sent: it has setters only, three shop-level
 * scores and a list of per-goods evaluations.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 订单评价 (sent)
 */
public class OrderEvalEntity {

	@Expose
	private String orderId;
	@Expose
	private String shopId;
	@Expose
	private String userId;
	/**
	 * The three scores are doubles left at 0 unless set, so fill each one before sending.
	 */
	@Expose
	private double describeScore;
	@Expose
	private double serverScore;
	@Expose
	private double expressScore;
	/**
	 * Each element is an OrderEvalGoodsEntity, which defaults its own score to 5.
	 */
	@Expose
	private List<OrderEvalGoodsEntity> goodsEvalList;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setDescribeScore(double describeScore) {
		this.describeScore = describeScore;
	}

	public void setServerScore(double serverScore) {
		this.serverScore = serverScore;
	}

	public void setExpressScore(double expressScore) {
		this.expressScore = expressScore;
	}

	public void setGoodsEvalList(List<OrderEvalGoodsEntity> goodsEvalList) {
		this.goodsEvalList = goodsEvalList;
	}

}
