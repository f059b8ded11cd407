/*
 * Holds one certificate record for a company from JSON: two image strings, cerImageUrl and
 * cerImage, plus companyId, name and des. Those last three fields are declared after their
 * accessors, which Java allows. All five are exposed to Gson under their own names.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @描述:我装修的公司 资质证明
 */
public class MyFitmentLCEEntity implements Serializable
{

	/**
	 * Two separate image fields. The accessors neither derive one from the other nor check either
	 * one.
	 */
	@Expose
	private String cerImageUrl;
	
	@Expose
	private String cerImage;
	public String getCerImageUrl()
	{
		return cerImageUrl;
	}


	public void setCerImageUrl(String cerImageUrl)
	{
		this.cerImageUrl = cerImageUrl;
	}


	public String getCompanyId()
	{
		return companyId;
	}


	public void setCompanyId(String companyId)
	{
		this.companyId = companyId;
	}


	public String getName()
	{
		return name;
	}


	public void setName(String name)
	{
		this.name = name;
	}


	public String getCerImage()
	{
		return cerImage;
	}


	public void setCerImage(String cerImage)
	{
		this.cerImage = cerImage;
	}


	public String getDes()
	{
		return des;
	}


	public void setDes(String des)
	{
		this.des = des;
	}

	@Expose
	private String companyId;
	
	@Expose
	private String name;
	
	@Expose
	private String des;
}
