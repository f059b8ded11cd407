/*
 * WeChat Pay parameters from the server: app, partner and prepay ids, package, nonce, timestamp
 * and sign, all read-only strings and Serializable.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 微信支付参数
 */
public class WeixinpayConfigEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String appid;
	@Expose
	private String partnerid;
	@Expose
	private String prepayid;
	@Expose
	@SerializedName("package")
	private String packages;
	@Expose
	private String noncestr;
	/**
	 * The timestamp stays a string exactly as received; nothing here converts it.
	 */
	@Expose
	private String timestamp;
	@Expose
	private String sign;

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getPackages() {
		return packages;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}

}
