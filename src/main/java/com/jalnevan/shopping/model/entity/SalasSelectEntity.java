/*
 * Holds the option lists a selection screen offers, as one JSON payload parsed by Gson: coupon and
 * cash amounts as strings, areas, several typed house and application categories, and applicants.
 * Each field is only stored and returned; any list whose key is missing stays null, so callers
 * must check before iterating.
 */
package com.jalnevan.shopping.model.entity;

import com.jalnevan.shopping.model.IdEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SalasSelectEntity extends IdEntity{
    /**
     * JSON key coupon fills couponMoney and cash fills moneySelect below, so the Java names differ
     * from the wire names; the amounts stay strings and are not parsed here.
     */
    @Expose
    @SerializedName("coupon")
    private List<String> couponMoney;
    @Expose
    @SerializedName("cash")
    private List<String> moneySelect;
    @Expose
    @SerializedName("area")
    private List<FreeApplyAreaEntity> areaEntities;
    @Expose
    @SerializedName("house_use_type")
    private List<HoseTypeEntity> houseUseType;
    @Expose
    @SerializedName("style_type")
    private List<HoseTypeEntity> houseStyle;
    @Expose
    @SerializedName("house_model")
    private List<HoseTypeEntity> houseModel;
    /**
     * free_type, into_type and return_type keep their JSON spelling as Java names, and their
     * accessors follow it as getFree_type, getInto_type and getReturn_type.
     */
    @Expose
    @SerializedName("free_type")
    private List<HoseTypeEntity> free_type;
    @Expose
    @SerializedName("applyUser")
    private List<ApplyUserInfoEntity> applyUser;
    @Expose
    @SerializedName("into_type")
    private List<HoseTypeEntity> into_type;
    @Expose
    @SerializedName("return_type")
    private List<HoseTypeEntity> return_type;
    
    
    public List<String> getCouponMoney() {
		return couponMoney;
	}
	public void setCouponMoney(List<String> couponMoney) {
		this.couponMoney = couponMoney;
	}
	public List<String> getMoneySelect() {
		return moneySelect;
	}
	public void setMoneySelect(List<String> moneySelect) {
		this.moneySelect = moneySelect;
	}
	public List<FreeApplyAreaEntity> getAreaEntities() {
		return areaEntities;
	}
	public void setAreaEntities(List<FreeApplyAreaEntity> areaEntities) {
		this.areaEntities = areaEntities;
	}
	public List<HoseTypeEntity> getHouseUseType() {
		return houseUseType;
	}
	public void setHouseUseType(List<HoseTypeEntity> houseUseType) {
		this.houseUseType = houseUseType;
	}
	public List<HoseTypeEntity> getHouseStyle() {
		return houseStyle;
	}
	public void setHouseStyle(List<HoseTypeEntity> houseStyle) {
		this.houseStyle = houseStyle;
	}
	public List<HoseTypeEntity> getHouseModel() {
		return houseModel;
	}
	public void setHouseModel(List<HoseTypeEntity> houseModel) {
		this.houseModel = houseModel;
	}
	public List<ApplyUserInfoEntity> getApplyUser() {
		return applyUser;
	}
	public void setApplyUser(List<ApplyUserInfoEntity> applyUser) {
		this.applyUser = applyUser;
	}
	public List<HoseTypeEntity> getInto_type() {
		return into_type;
	}
	public void setInto_type(List<HoseTypeEntity> into_type) {
		this.into_type = into_type;
	}
	public List<HoseTypeEntity> getReturn_type() {
		return return_type;
	}
	public void setReturn_type(List<HoseTypeEntity> return_type) {
		this.return_type = return_type;
	}
	public List<HoseTypeEntity> getFree_type() {
		return free_type;
	}
	public void setFree_type(List<HoseTypeEntity> free_type) {
		this.free_type = free_type;
	}
	
    
}
