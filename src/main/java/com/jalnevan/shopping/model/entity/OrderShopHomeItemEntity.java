/*
 * Describes one shop's part of an order as parsed by Gson: the shop name, its goods, postage
 * rules, the goods subtotal and the coupons that apply, with plain accessors and no logic of its
 * own.
 */
package com.jalnevan.shopping.model.entity;

import com.jalnevan.shopping.model.IdEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 订单
 *
 */
public class OrderShopHomeItemEntity extends IdEntity{

    @Expose
    private String shopName;
    @Expose
    @SerializedName("goodsList")
    private List<OrderGoodsInfosEntity> goodsList;
	/**
	 * Filled from JSON but marked transient for the xUtils database layer, so it is never written
	 * to a table.
	 */
	@SerializedName("shopPostage")
	@com.lidroid.xutils.db.annotation.Transient
	@Expose
	private ShopPostageEntity shopPostage;
	/**
	 * A primitive double, so a missing goodsMoney key leaves it at 0.0 rather than null.
	 */
	@Expose
    private double goodsMoney;
    
    @Expose
    private List<UserCouponEntity> couponList;
    
    public OrderShopHomeItemEntity() {
		super();
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public List<OrderGoodsInfosEntity> getGoodsList() {
		return goodsList;
	}
	public void setGoodsList(List<OrderGoodsInfosEntity> goodsList) {
		this.goodsList = goodsList;
	}
	public List<UserCouponEntity> getCouponList() {
		return couponList;
	}
	public void setCouponList(List<UserCouponEntity> couponList) {
		this.couponList = couponList;
	}
	public ShopPostageEntity getShopPostage() {
		return shopPostage;
	}
	public void setShopPostage(ShopPostageEntity shopPostage) {
		this.shopPostage = shopPostage;
	}
    public double getGoodsMoney() {
        return goodsMoney;
    }
    public void setGoodsMoney(double goodsMoney) {
        this.goodsMoney = goodsMoney;
    }
    
}
