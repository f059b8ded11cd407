/*
 * Holds an order that Gson reads from and writes to JSON: the user's id and IP, the address under
 * the key address, shops under shopBean as ShopHomeItemEntity items, a buy type, and the user's
 * coupons. It implements Serializable, so Java serialization also needs the address, shop and
 * coupon objects to be serializable.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * @描述:订单实体
 */

public class OrderEntity implements Serializable
{

	@Expose
	private String userId;

	@Expose
	private String userIp;

	@Expose
	@SerializedName(value = "address")
	private UserAddressEntity mUserAddressEntity;

	@Expose
	@SerializedName(value = "shopBean")
	private List<ShopHomeItemEntity> shopBean;

	/**
	 * Carried under the key shopBuyType and 0 by default. This class declares no accessor for it,
	 * so only Gson or other reflection sets it.
	 */
	@Expose
	@SerializedName(value = "shopBuyType")
	private int shopBuyType;

	@Expose
	private List<UserCouponEntity> userCoupon;

	public String getUserIp()
	{
		return userIp;
	}

	public void setUserIp(String userIp)
	{
		this.userIp = userIp;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public List<ShopHomeItemEntity> getShopBean()
	{
		return shopBean;
	}

	public void setShopBean(List<ShopHomeItemEntity> shopBean)
	{
		this.shopBean = shopBean;
	}

	/**
	 * These accessor names drop the field's m prefix, unlike OrderCheckEntity's
	 * getmUserAddressEntity.
	 */
	public UserAddressEntity getUserAddressEntity()
	{
		return mUserAddressEntity;
	}

	public void setUserAddressEntity(UserAddressEntity userAddressEntity)
	{
		this.mUserAddressEntity = userAddressEntity;
	}

	public List<UserCouponEntity> getUserCoupon()
	{
		return userCoupon;
	}

	public void setUserCoupon(List<UserCouponEntity> userCoupon)
	{
		this.userCoupon = userCoupon;
	}
	
	
	
	

}
