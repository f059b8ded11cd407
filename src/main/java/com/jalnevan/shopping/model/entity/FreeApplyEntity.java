/*
 * Gson model holding six lists and a count: areas, house types, budget prices, house models, user
 * info and fix-user types. @SerializedName maps the server's snake_case keys, such as
 * "budget_price", onto camelCase Java fields. Each list is null when its key is absent, and the
 * getters hand back the same list object Gson built.
 */
package com.jalnevan.shopping.model.entity;

import com.jalnevan.shopping.model.IdEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FreeApplyEntity extends IdEntity {

	@Expose
	@SerializedName("area")
	private List<FreeApplyAreaEntity> areaEntities;

	/**
	 * "house_type" and "apply_fix_user_type" both decode into HoseTypeEntity lists, so one element
	 * type serves both keys and a change to it affects both.
	 */
	@Expose
	@SerializedName("house_type")
	private List<HoseTypeEntity> hoseTypeEntities;

	@Expose
	@SerializedName("budget_price")
	private List<BudgetPriceEntity> budgetPriceEntities;

	@Expose
	@SerializedName("house_model")
	private List<HouseModelEntity> houseModelEntities;

	/**
	 * Decoded as a list even though the key is the singular "user".
	 */
	@Expose
	@SerializedName("user")
	private List<ApplyUserInfoEntity> userInfoEntity;

	@Expose
	@SerializedName("apply_fix_user_type")
	private List<HoseTypeEntity> applyFixUserType;

	@Expose
	private String count;

	public List<FreeApplyAreaEntity> getAreaEntities() {
		return areaEntities;
	}

	public void setAreaEntities(List<FreeApplyAreaEntity> areaEntities) {
		this.areaEntities = areaEntities;
	}

	public List<HoseTypeEntity> getHoseTypeEntities() {
		return hoseTypeEntities;
	}

	public void setHoseTypeEntities(List<HoseTypeEntity> hoseTypeEntities) {
		this.hoseTypeEntities = hoseTypeEntities;
	}

	public List<BudgetPriceEntity> getBudgetPriceEntities() {
		return budgetPriceEntities;
	}

	public void setBudgetPriceEntities(List<BudgetPriceEntity> budgetPriceEntities) {
		this.budgetPriceEntities = budgetPriceEntities;
	}

	public List<HouseModelEntity> getHouseModelEntities() {
		return houseModelEntities;
	}

	public void setHouseModelEntities(List<HouseModelEntity> houseModelEntities) {
		this.houseModelEntities = houseModelEntities;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<ApplyUserInfoEntity> getUserInfoEntity() {
		return userInfoEntity;
	}

	public void setUserInfoEntity(List<ApplyUserInfoEntity> userInfoEntity) {
		this.userInfoEntity = userInfoEntity;
	}

	public List<HoseTypeEntity> getApplyFixUserType() {
		return applyFixUserType;
	}

	public void setApplyFixUserType(List<HoseTypeEntity> applyFixUserType) {
		this.applyFixUserType = applyFixUserType;
	}

}
