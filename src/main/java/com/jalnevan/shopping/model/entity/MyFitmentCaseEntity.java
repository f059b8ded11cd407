/*
 * Company detail read from JSON: profile text, image, address and case count, plus nested score,
 * base case info, certificate list and business registration, each held as its own entity.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.shopping.model.IdEntity;

import java.util.List;

/**
 * 装修公司
 */
public class MyFitmentCaseEntity extends IdEntity {

	private static final long serialVersionUID = 1L;

	@Expose
	private String name;
	@Expose
	private String imageUrl;
	/**
	 * Case count arrives as a string, so parse it before doing arithmetic or sorting on it.
	 */
	@Expose
	private String caseCount;
	@Expose
	private String intro;
	@Expose
	private String des;
	@Expose
	private String address;
	@Expose
	private MyFitmentComScoreEntity companyintroscore;
	@Expose
	private CaseEntity caseBaseInfo;
	/**
	 * Certificates come as a list and may be null if absent; the registration below is a single
	 * object.
	 */
	@Expose
	private List<MyFitmentLCEEntity> icbcCertificater;
	@Expose
	private MyFitmentICBCEntity icbcRegister;

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getCaseCount() {
		return caseCount;
	}

	public String getIntro() {
		return intro;
	}

	public String getDes() {
		return des;
	}

	public String getAddress() {
		return address;
	}

	public MyFitmentComScoreEntity getCompanyintroscore() {
		return companyintroscore;
	}

	public CaseEntity getCaseBaseInfo() {
		return caseBaseInfo;
	}

	public List<MyFitmentLCEEntity> getIcbcCertificater() {
		return icbcCertificater;
	}

	public MyFitmentICBCEntity getIcbcRegister() {
		return icbcRegister;
	}

}
