/*
 * Carries the home screen payload that Gson builds from one JSON object: banner ads, designer and
 * rendering lists, a publicity banner, tips and three counts. It does not extend IdEntity or
 * implement Serializable, and its accessors only store and return the references they are given.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @描述: 首页实体
 */
public class HomeDataEntity
{
	/**
	 * Keyed bannerList in the JSON, but the accessors keep the m-prefixed field name, giving
	 * getmBannerEntitys and setmBannerEntitys.
	 */
	@Expose
	@SerializedName("bannerList")
	private List<AdEntity> mBannerEntitys;
	
	/** 设计师列表 */
	@Expose
	@SerializedName("designList")
	private List<DecortedBarEntity> designList;
	
	/** 效果图列表 */
	@Expose
	@SerializedName("objList")
	private List<DecortedBarEntity> objList;
	
	/**
	 * A single HomeAdEntity object, not a list. The value= form of SerializedName means the same
	 * as the plain form used on the other fields.
	 */
	@Expose
	@SerializedName(value = "publicityBanner")
	private HomeAdEntity publicityBanner;
	
	/**
	 * The tips arrive under the key tipList as TipsEntity items.
	 */
	@Expose
	@SerializedName("tipList")
	private List<TipsEntity> tipList;
	
	/**
	 * This count and the two below arrive as Strings, so the server's text is kept as sent and
	 * nothing here parses it. A missing key leaves null.
	 */
	@Expose
	private String successCount;
	
	
	@Expose
	private String signCount;
	
	@Expose
	private String marchCount;

	

	public String getSuccessCount()
	{
		return successCount;
	}

	public void setSuccessCount(String successCount)
	{
		this.successCount = successCount;
	}

	public String getSignCount()
	{
		return signCount;
	}

	public void setSignCount(String signCount)
	{
		this.signCount = signCount;
	}

	public String getMarchCount()
	{
		return marchCount;
	}

	public void setMarchCount(String marchCount)
	{
		this.marchCount = marchCount;
	}

	/**
	 * Returns the stored list itself, so any change the caller makes shows up in this entity.
	 */
	public List<AdEntity> getmBannerEntitys()
	{
		return mBannerEntitys;
	}

	public void setmBannerEntitys(List<AdEntity> mBannerEntitys)
	{
		this.mBannerEntitys = mBannerEntitys;
	}

	public List<DecortedBarEntity> getDesignList()
	{
		return designList;
	}

	public void setDesignList(List<DecortedBarEntity> designList)
	{
		this.designList = designList;
	}

	public List<DecortedBarEntity> getObjList()
	{
		return objList;
	}

	public void setObjList(List<DecortedBarEntity> objList)
	{
		this.objList = objList;
	}

	public HomeAdEntity getPublicityBanner()
	{
		return publicityBanner;
	}

	public void setPublicityBanner(HomeAdEntity publicityBanner)
	{
		this.publicityBanner = publicityBanner;
	}

	public List<TipsEntity> getTipList()
	{
		return tipList;
	}

	public void setTipList(List<TipsEntity> tipList)
	{
		this.tipList = tipList;
	}

	

}
