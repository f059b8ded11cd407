package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 商品规格
 */
public class NewGoodsPropertyEntity implements Serializable {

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
