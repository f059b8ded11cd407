/*
 * Refund request for one order, filled by the client through setters: order number, reason and a
 * free note, all strings; unlike many siblings it is not Serializable.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

/**
 * 退款申请
 */
public class OrderRefundEntity {

	@Expose
	private String orderId; // 订单编号
	@Expose
	private String reason;
	@Expose
	private String note;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

}
