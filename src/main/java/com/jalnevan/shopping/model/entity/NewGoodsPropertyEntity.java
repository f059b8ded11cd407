package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.jalnevan.shopping.model.IdEntity;

import java.util.List;

/**
 * 商品规格: a property (its values in list), or one value of a property (its id goes into the proMap key)
 */
public class NewGoodsPropertyEntity extends IdEntity {

	private static final long serialVersionUID = 1L;

	@Expose
	private String name;
	@Expose
	private int state; // 1 选中
	@Expose
	private List<NewGoodsPropertyEntity> list;

	public String getName() {
		return name;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public List<NewGoodsPropertyEntity> getList() {
		return list;
	}

}
