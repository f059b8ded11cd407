/*
 * Holds order check data exchanged as JSON: the user's id and IP, a delivery address under the key
 * address, per-shop items under shopBean, a buy type, and the user's coupons under userCoupon. It
 * extends IdEntity and has the same fields as OrderEntity. It differs in the shopBean element
 * type, OrderShopHomeItemEntity here, and in declaring shopBuyType accessors.
 */
package com.jalnevan.shopping.model.entity;

import com.jalnevan.shopping.model.IdEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @描述:核对订单时用到的
 */

public class OrderCheckEntity extends IdEntity
{
	@Expose
	private String userId;

	@Expose
	private String userIp;

	/**
	 * The field mUserAddressEntity is keyed address in the JSON. Its accessors keep the m prefix,
	 * as getmUserAddressEntity and setmUserAddressEntity, unlike OrderEntity's
	 * getUserAddressEntity.
	 */
	@Expose
	@SerializedName("address")
	private UserAddressEntity mUserAddressEntity;

	@Expose
	@SerializedName("shopBean")
	private List<OrderShopHomeItemEntity> shopBean;

	/**
	 * Primitive int, so it is 0 when the JSON omits it.
	 */
	@Expose
	private int shopBuyType;
	
	
	@Expose
	@SerializedName("userCoupon")
	private List<UserCouponEntity> userCoupon;


	public int getShopBuyType()
	{
		return shopBuyType;
	}

	public void setShopBuyType(int shopBuyType)
	{
		this.shopBuyType = shopBuyType;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getUserIp()
	{
		return userIp;
	}

	public void setUserIp(String userIp)
	{
		this.userIp = userIp;
	}

	

	public List<UserCouponEntity> getUserCoupon()
	{
		return userCoupon;
	}

	public void setUserCoupon(List<UserCouponEntity> userCoupon)
	{
		this.userCoupon = userCoupon;
	}

	public UserAddressEntity getmUserAddressEntity()
	{
		return mUserAddressEntity;
	}

	public void setmUserAddressEntity(UserAddressEntity mUserAddressEntity)
	{
		this.mUserAddressEntity = mUserAddressEntity;
	}

	public List<OrderShopHomeItemEntity> getShopBean()
	{
		return shopBean;
	}

	public void setShopBean(List<OrderShopHomeItemEntity> shopBean)
	{
		this.shopBean = shopBean;
	}

	
}
