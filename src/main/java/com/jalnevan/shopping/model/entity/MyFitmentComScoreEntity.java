/*
 * Carries a company's rating figures as Gson reads them: a companyId, several scores sent as text,
 * an askCount, and service, design and builder scores as doubles. The String fields keep whatever
 * the server sends and nothing here parses them, while the doubles read 0.0 when absent.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @描述:我装修的公司 评分
 */
public class MyFitmentComScoreEntity implements Serializable
{
	
	/**
	 * praiseScore, gradeScore and the two scores below are Strings, so a value such as "4.5" stays
	 * as text and a missing key leaves null.
	 */
	@Expose
	private String praiseScore;
	
	@Expose
	private String companyId;
	
	@Expose
	private String gradeScore;
	
	@Expose
	private String sendScore;//发货时间
	
	@Expose
	private String staffScore;//工作人员
	

	/**
	 * A count held as text. It is null when absent and must be parsed before any arithmetic.
	 */
	@Expose
	private String askCount;

	/**
	 * These three scores are doubles, unlike the String scores above, so an absent key gives 0.0
	 * rather than null.
	 */
	@Expose
	private double serviceScore;
	
	@Expose
	private double designScore;
	
	@Expose
	private double builderScore;

	public String getPraiseScore()
	{
		return praiseScore;
	}

	public void setPraiseScore(String praiseScore)
	{
		this.praiseScore = praiseScore;
	}

	public String getCompanyId()
	{
		return companyId;
	}

	public void setCompanyId(String companyId)
	{
		this.companyId = companyId;
	}

	public String getGradeScore()
	{
		return gradeScore;
	}

	public void setGradeScore(String gradeScore)
	{
		this.gradeScore = gradeScore;
	}

	public String getSendScore()
	{
		return sendScore;
	}

	public void setSendScore(String sendScore)
	{
		this.sendScore = sendScore;
	}

	public String getStaffScore()
	{
		return staffScore;
	}

	public void setStaffScore(String staffScore)
	{
		this.staffScore = staffScore;
	}

	public String getAskCount()
	{
		return askCount;
	}

	public void setAskCount(String askCount)
	{
		this.askCount = askCount;
	}

	public double getServiceScore()
	{
		return serviceScore;
	}

	public void setServiceScore(double serviceScore)
	{
		this.serviceScore = serviceScore;
	}

	public double getDesignScore()
	{
		return designScore;
	}

	public void setDesignScore(double designScore)
	{
		this.designScore = designScore;
	}

	public double getBuilderScore()
	{
		return builderScore;
	}

	public void setBuilderScore(double builderScore)
	{
		this.builderScore = builderScore;
	}
	
	
}
