/*
 * Reports whether the server changed the shopping cart, together with a message about it and a
 * page of cart items parsed by Gson.
 */
package com.jalnevan.shopping.model.entity;

import com.jalnevan.shopping.model.IdEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShopCarIsChangeEntity extends IdEntity{
	/**
	 * A Boolean wrapper, so it is null when the key is absent, and unboxing that null throws
	 * NullPointerException.
	 */
	@Expose
	private Boolean isChange;
	@Expose
	@SerializedName("page")
	private PageModel<CarShopItemEntity> page;
	@Expose
	private String changeMsg;
	
	public PageModel<CarShopItemEntity> getPage() {
		return page;
	}
	public void setPage(PageModel<CarShopItemEntity> page) {
		this.page = page;
	}
	public Boolean getIsChange() {
		return isChange;
	}
	public void setIsChange(Boolean isChange) {
		this.isChange = isChange;
	}
	public String getChangeMsg() {
		return changeMsg;
	}
	public void setChangeMsg(String changeMsg) {
		this.changeMsg = changeMsg;
	}
}
