/*
 * Holds review tallies field for field like GoodsCommentNum: a total, good, middle and bad counts
 * as longs and a good ratio, each keyed in JSON by its own name.
 */
package com.jalnevan.shopping.model.entity;

import com.jalnevan.shopping.model.IdEntity;
import com.google.gson.annotations.Expose;

/**
 * @描述:商品评论条数
 */

public class GoodsEvaluateCount extends IdEntity
{
	
	
	/**
	 * The longs read 0 when absent from the JSON.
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
	 * An Integer, so null when absent. NewGoodsInfoDetailEntity's goodsEvaluateCount field is
	 * typed as GoodsCommentNum, not as this class.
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
