/*
 * Holds a goods detail as Gson reads or writes it: old, now and admin prices plus a ratio, all
 * kept as strings, then the image list, one nested detail object and the spec list. Every field
 * carries @Expose, so a Gson built to skip unexposed fields still maps all seven, and the class
 * has no behaviour beyond getters and setters.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class GoodsInfoDetailEntity{

	@Expose
	private String oldPrice;
	
	@Expose
	private String nowPrice;
	
	@Expose
	private String adminPrice;
	
	@Expose
	private String ratio;
	
	@Expose
	private List<GoodsDetailImgEntity> goodsImgList;
	
	/**
	 * The field is spelled goodsDitail, and Gson matches that exact spelling in the JSON unless
	 * told otherwise.
	 */
	@Expose
	private GoodsDetailEntity goodsDitail;
	
	@Expose
	private List<GoodsPropertyEntity> propertyList;

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public String getNowPrice() {
		return nowPrice;
	}

	public void setNowPrice(String nowPrice) {
		this.nowPrice = nowPrice;
	}

	public String getAdminPrice() {
		return adminPrice;
	}

	public void setAdminPrice(String adminPrice) {
		this.adminPrice = adminPrice;
	}

	public String getRatio() {
		return ratio;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}

	public List<GoodsDetailImgEntity> getGoodsImgList() {
		return goodsImgList;
	}

	public void setGoodsImgList(List<GoodsDetailImgEntity> goodsImgList) {
		this.goodsImgList = goodsImgList;
	}

	public GoodsDetailEntity getGoodsDitail() {
		return goodsDitail;
	}

	public void setGoodsDitail(GoodsDetailEntity goodsDitail) {
		this.goodsDitail = goodsDitail;
	}

	public List<GoodsPropertyEntity> getPropertyList() {
		return propertyList;
	}

	public void setPropertyList(List<GoodsPropertyEntity> propertyList) {
		this.propertyList = propertyList;
	}
}
