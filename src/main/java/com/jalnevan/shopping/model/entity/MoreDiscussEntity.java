/*
 * Holds review entries that Gson parses from the evalList key as DiscussInfoEntity items. Because
 * the class is Serializable, Java serialization of it succeeds only if those items are
 * serializable too.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * @描述:更多评论
 */

public class MoreDiscussEntity implements Serializable
{

	@Expose
	@SerializedName("evalList")
	private List<DiscussInfoEntity> evalList;

	public List<DiscussInfoEntity> getEvalList()
	{
		return evalList;
	}

	public void setEvalList(List<DiscussInfoEntity> evalList)
	{
		this.evalList = evalList;
	}
	
	

}
