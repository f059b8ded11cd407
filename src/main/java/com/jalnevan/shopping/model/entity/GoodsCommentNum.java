/*
 * Holds a goods item's review tallies as Gson reads them from JSON: a total, separate good, middle
 * and bad counts, and a good ratio. NewGoodsInfoDetailEntity embeds this type under the key
 * goodsEvaluateCount.
 */
package com.jalnevan.shopping.model.entity;

import com.jalnevan.shopping.model.IdEntity;
import com.google.gson.annotations.Expose;

/**
 * @描述:商品评论条数
 */

public class GoodsCommentNum extends IdEntity
{
	
	
	/**
	 * The four counts are primitive longs, so a key missing from the JSON leaves them at 0.
	 */
	@Expose
	private long allEvalCount;
	
	
	@Expose
	private long goodEvalCount;
	
	@Expose
	private long middleEvalCount;
	
	@Expose
	private long badEvalCount;
	
	/**
	 * Boxed Integer, so unlike the counts it is null rather than 0 when the JSON gives no value,
	 * and it must be checked before unboxing.
	 */
	@Expose
	private Integer goodRatio;

	public long getAllEvalCount()
	{
		return allEvalCount;
	}

	public void setAllEvalCount(long allEvalCount)
	{
		this.allEvalCount = allEvalCount;
	}

	public long getGoodEvalCount()
	{
		return goodEvalCount;
	}

	public void setGoodEvalCount(long goodEvalCount)
	{
		this.goodEvalCount = goodEvalCount;
	}

	public long getMiddleEvalCount()
	{
		return middleEvalCount;
	}

	public void setMiddleEvalCount(long middleEvalCount)
	{
		this.middleEvalCount = middleEvalCount;
	}

	public long getBadEvalCount()
	{
		return badEvalCount;
	}

	public void setBadEvalCount(long badEvalCount)
	{
		this.badEvalCount = badEvalCount;
	}

	public Integer getGoodRatio()
	{
		return goodRatio;
	}

	public void setGoodRatio(Integer goodRatio)
	{
		this.goodRatio = goodRatio;
	}
	
	
	


	
}
