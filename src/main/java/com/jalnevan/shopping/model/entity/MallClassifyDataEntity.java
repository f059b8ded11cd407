/*
 * Holds mall classification data from JSON: MallClassifyEntity items wrapped in a PageModel under
 * classPage, and a plain list of the same type under branList.
 */
package com.jalnevan.shopping.model.entity;

import com.jalnevan.shopping.model.IdEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @描述:商城分类
 */

public class MallClassifyDataEntity extends IdEntity
{
	
	/**
	 * Wrapped in PageModel, whereas branList below holds the same item type as a bare list.
	 */
	@Expose
	@SerializedName("classPage")
	private PageModel<MallClassifyEntity> classPage;
	
	@Expose
	@SerializedName("branList")
	private List<MallClassifyEntity> branList;

	public PageModel<MallClassifyEntity> getClassPage()
	{
		return classPage;
	}

	public void setClassPage(PageModel<MallClassifyEntity> classPage)
	{
		this.classPage = classPage;
	}

	public List<MallClassifyEntity> getBranList()
	{
		return branList;
	}

	public void setBranList(List<MallClassifyEntity> branList)
	{
		this.branList = branList;
	}
	
	
	
}
