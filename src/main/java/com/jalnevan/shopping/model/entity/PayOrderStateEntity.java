/*
 * Carries one order's payment and delivery state between client and server: prices, counts, the
 * order number, the chosen address and payment type, the ordered cart lines and the order state.
 * Gson maps each @Expose field to the JSON key named in its @SerializedName, while icon sits
 * outside that mapping and exists only on the client. Getters and setters only store and return
 * values, so no total is recomputed here; totalPrice, goodPrice, expressPrice, balance and
 * couponPrice are kept exactly as received or set and are never checked against each other.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 下单 购物车
 * 
 */
public class PayOrderStateEntity{

	private static final long serialVersionUID = 1L;
	@Expose
	@SerializedName("id")
	private int id;
	@Expose
	@SerializedName("shopName")
	private String shopName;
	@Expose
	@SerializedName("expressName")
	private String expressName;
	/**
	 * Prices here are primitive floats, so any absent price key parses as 0.0 and cannot be told
	 * apart from a real zero.
	 */
	@Expose
	@SerializedName("goodPrice")
	private float goodPrice;
	@Expose
	@SerializedName("expressPrice")
	private float expressPrice;
	@Expose
	@SerializedName("balance")
	private float balance;
	@Expose
	@SerializedName("couponPrice")
	private float couponPrice;
	@Expose
	@SerializedName("totalCount")
	private int totalCount;
	@Expose
	@SerializedName("totalPrice")
	private float totalPrice;
	@Expose
	@SerializedName("orderNo")
	private String orderNo;
	@Expose
	@SerializedName("takeTime")
	private String takeTime;
	@Expose
	@SerializedName("description")
	private String description;
	/**
	 * Reuses the cart line model, so each ordered item carries the same fields as a ShopCarModel,
	 * including its own nested replayList.
	 */
	@Expose
	@SerializedName("orderGood")
	private List<ShopCarModel> orderGood;
	@Expose
	@SerializedName("userAddress")
	private UserAddressEntity userAddress;
	@Expose
	@SerializedName("opType")
	private String opType;
	/**
	 * Both the address id and the full userAddress object are mapped, and nothing in this class
	 * keeps them in step, so one can be set without the other.
	 */
	@Expose
	@SerializedName("addressId")
	private int addressId;
	/**
	 * payType and orderState are raw ints with no code values defined in this class; an absent key
	 * leaves each at 0.
	 */
	@Expose
	@SerializedName("payType")
	private int payType;
	@Expose
	@SerializedName("orderState")
	private int orderState;
	
	private String icon;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getExpressName() {
		return expressName;
	}

	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}

	public float getGoodPrice() {
		return goodPrice;
	}

	public void setGoodPrice(float goodPrice) {
		this.goodPrice = goodPrice;
	}

	public float getExpressPrice() {
		return expressPrice;
	}

	public void setExpressPrice(float expressPrice) {
		this.expressPrice = expressPrice;
	}

	public float getBalance() {
		return balance;
	}

	public void setBalance(float balance) {
		this.balance = balance;
	}

	public float getCouponPrice() {
		return couponPrice;
	}

	public void setCouponPrice(float couponPrice) {
		this.couponPrice = couponPrice;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public float getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getTakeTime() {
		return takeTime;
	}

	public void setTakeTime(String takeTime) {
		this.takeTime = takeTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<ShopCarModel> getOrderGood() {
		return orderGood;
	}

	public void setOrderGood(List<ShopCarModel> orderGood) {
		this.orderGood = orderGood;
	}

	public UserAddressEntity getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(UserAddressEntity userAddress) {
		this.userAddress = userAddress;
	}

	public String getOpType() {
		return opType;
	}

	public void setOpType(String opType) {
		this.opType = opType;
	}

	public int getAddressId() {
		return addressId;
	}

	public void setAddressId(int addressId) {
		this.addressId = addressId;
	}
	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	/**
	 * Lists every field except icon under the label PayOrderModel; orderGood and userAddress print
	 * through their own toString, and a null field prints as null.
	 */
	@Override
	public String toString() {
		return "PayOrderModel [id=" + id + ", shopName=" + shopName
				+ ", expressName=" + expressName + ", goodPrice=" + goodPrice
				+ ", expressPrice=" + expressPrice + ", balance=" + balance
				+ ", couponPrice=" + couponPrice + ", totalCount=" + totalCount
				+ ", totalPrice=" + totalPrice + ", orderNo=" + orderNo
				+ ", takeTime=" + takeTime + ", description=" + description
				+ ", orderGood=" + orderGood + ", userAddress=" + userAddress
				+ ", opType=" + opType + ", addressId=" + addressId
				+ ", payType=" + payType + ", orderState=" + orderState + "]";
	}

}
