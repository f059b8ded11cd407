/*
 * Wraps one PageModel of FitmentDescEntity under the JSON key "fModel", taken from the field name
 * since no @SerializedName is given.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

public class FitmentFlowDescDataEntity {
	@Expose
	private PageModel<FitmentDescEntity> fModel;

	public PageModel<FitmentDescEntity> getfModel() {
		return fModel;
	}

	public void setfModel(PageModel<FitmentDescEntity> fModel) {
		this.fModel = fModel;
	}

}
