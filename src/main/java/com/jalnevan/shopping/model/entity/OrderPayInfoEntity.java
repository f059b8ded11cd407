/*
 * Holds a payment request as Gson fills it from JSON: a payment number, a total, the per-shop
 * orders it covers, and a config object for each of the two payment channels. Because it
 * implements Serializable, Java serialization of an instance also requires every nested object
 * reached through its fields to be serializable at runtime.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderPayInfoEntity implements Serializable {
	@Expose
	private String payNo;
	@Expose
	private Double totalPrice;
	@Expose
	private List<ShopOrderEntity> shopList;
	@Expose
	@SerializedName("weixinpayConfig")
	private WeixinpayConfigEntity weixinpayConfig;
	@Expose
	@SerializedName("alipayConfig")
	private AlipayConfigEntity alipayConfig;
	public String getPayNo() {
		return payNo;
	}
	public void setPayNo(String payNo) {
		this.payNo = payNo;
	}
	public Double getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(Double totalPrice) {
		this.totalPrice = totalPrice;
	}
	public List<ShopOrderEntity> getShopList() {
		return shopList;
	}
	public void setShopList(List<ShopOrderEntity> shopList) {
		this.shopList = shopList;
	}
	public WeixinpayConfigEntity getWeixinpayConfig() {
		return weixinpayConfig;
	}
	public void setWeixinpayConfig(WeixinpayConfigEntity weixinpayConfig) {
		this.weixinpayConfig = weixinpayConfig;
	}
	public AlipayConfigEntity getAlipayConfig() {
		return alipayConfig;
	}

	public void setAlipayConfig(AlipayConfigEntity alipayConfig) {
		this.alipayConfig = alipayConfig;
	}	
	
	
	
}
