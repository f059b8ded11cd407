/*
 * Gson fills the "ad" key into a list of AdEntity and "case" into a PageModel of
 * MyFitmentCaseEntity.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DecorateDataEntity {
	@Expose
	@SerializedName("ad")
	private List<AdEntity> mBannerEntitys;
	
	@Expose
	@SerializedName("case")
	private PageModel<MyFitmentCaseEntity> mCaseEntity;
}
