/*
 * One banner of a shop read from JSON: an image URL, a type string, and goods id, content and url
 * strings, all with getters only.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

public class ShopBannerEntity {

	@Expose
	private String shopBannerUrl;
	@Expose
	private String type;
	@Expose
	private String goodsId;
	@Expose
	private String content;
	@Expose
	private String url;

	public String getShopBannerUrl() {
		return shopBannerUrl;
	}

	public String getType() {
		return type;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

}
