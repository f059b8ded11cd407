/*
 * Models a goods detail response from JSON: identity, main image and image list, a nested detail
 * object, prices, review tallies, and property data both as a list and as a map keyed by String.
 * Gson fills each field by reflection, and the accessors only hold and return references, so the
 * lists and the map are shared with callers. Every SerializedName here repeats its field's name,
 * including the spelling goodsDitail.
 */
package com.jalnevan.shopping.model.entity;

import com.jalnevan.shopping.model.IdEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * @描述:新的获取商品详情
 */
public class NewGoodsInfoDetailEntity extends IdEntity
{
	
	@Expose
	private String goodsId;
	
	@Expose
	private String goodsName;
	
	@Expose
	private String goodsImg;
	
	@Expose
	@SerializedName("goodsImgList")
	private List<GoodsDetailImgEntity> goodsImgList;
	
	/**
	 * The key is goodsDitail, matching the field, so a server that sent goodsDetail would leave
	 * this null.
	 */
	@Expose
	@SerializedName(value = "goodsDitail")
	private GoodsDetailEntity goodsDitail;
	
	/**
	 * The two prices are doubles that default to 0.0. showPrice below is a separate String that
	 * nothing here derives from them.
	 */
	@Expose
	private double oldPrice;
	
	@Expose
	private double nowPrice;
	
	@Expose
	private String simpleIntroduce;
	

	
	/**
	 * Typed as GoodsCommentNum, not as the field-identical GoodsEvaluateCount, under the key
	 * goodsEvaluateCount.
	 */
	@Expose
	@SerializedName(value = "goodsEvaluateCount")
	private GoodsCommentNum goodsEvaluateCount;
	
	@Expose
	@SerializedName("proList")
	private List<NewGoodsPropertyEntity> proList;
	
	/**
	 * Gson builds this map from a JSON object, with each member name becoming a key and its value
	 * a NewGoodsPropertyKeyEntity. Gson rejects duplicate member names with an exception.
	 */
	@Expose
	@SerializedName("proMap")
	private Map<String, NewGoodsPropertyKeyEntity> proMap;
	
	
	/**
	 * shopType and count are primitive ints, so they read 0 when absent. Nothing here gives
	 * meaning to particular values.
	 */
	@Expose
	private int shopType;
	
	@Expose
	private int count;

	@Expose
	private String showPrice;

	public String getShowPrice()
	{
		return showPrice;
	}

	public void setShowPrice(String showPrice)
	{
		this.showPrice = showPrice;
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	/**
	 * Returns the stored map itself, not a copy, so edits made through it change this entity.
	 */
	public Map<String, NewGoodsPropertyKeyEntity> getProMap()
	{
		return proMap;
	}

	public void setProMap(Map<String, NewGoodsPropertyKeyEntity> proMap)
	{
		this.proMap = proMap;
	}

	public String getGoodsId()
	{
		return goodsId;
	}

	public void setGoodsId(String goodsId)
	{
		this.goodsId = goodsId;
	}

	public String getGoodsName()
	{
		return goodsName;
	}

	public void setGoodsName(String goodsName)
	{
		this.goodsName = goodsName;
	}

	public String getGoodsImg()
	{
		return goodsImg;
	}

	public void setGoodsImg(String goodsImg)
	{
		this.goodsImg = goodsImg;
	}

	public List<GoodsDetailImgEntity> getGoodsImgList()
	{
		return goodsImgList;
	}

	public void setGoodsImgList(List<GoodsDetailImgEntity> goodsImgList)
	{
		this.goodsImgList = goodsImgList;
	}

	public GoodsDetailEntity getGoodsDitail()
	{
		return goodsDitail;
	}

	public void setGoodsDitail(GoodsDetailEntity goodsDitail)
	{
		this.goodsDitail = goodsDitail;
	}

	public double getOldPrice()
	{
		return oldPrice;
	}

	public void setOldPrice(double oldPrice)
	{
		this.oldPrice = oldPrice;
	}

	public double getNowPrice()
	{
		return nowPrice;
	}

	public void setNowPrice(double nowPrice)
	{
		this.nowPrice = nowPrice;
	}

	public String getSimpleIntroduce()
	{
		return simpleIntroduce;
	}

	public void setSimpleIntroduce(String simpleIntroduce)
	{
		this.simpleIntroduce = simpleIntroduce;
	}

	public GoodsCommentNum getGoodsEvaluateCount()
	{
		return goodsEvaluateCount;
	}

	public void setGoodsEvaluateCount(GoodsCommentNum goodsEvaluateCount)
	{
		this.goodsEvaluateCount = goodsEvaluateCount;
	}

	public List<NewGoodsPropertyEntity> getProList()
	{
		return proList;
	}

	public void setProList(List<NewGoodsPropertyEntity> proList)
	{
		this.proList = proList;
	}

	public int getShopType()
	{
		return shopType;
	}

	public void setShopType(int shopType)
	{
		this.shopType = shopType;
	}


}
