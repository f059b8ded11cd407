package com.jalnevan.shopping.model.entity;

/**
 * A menu entry: a main tab (its fragment class name) or a popup menu item.
 */
public class HCMenuEntity {

	private int mId;
	private String title;
	private int icon; // drawable
	private String clazz; // fragment class name
	private int status; // -1 shown

	public HCMenuEntity(int mId, String title, int icon, String clazz, int status) {
		this.mId = mId;
		this.title = title;
		this.icon = icon;
		this.clazz = clazz;
		this.status = status;
	}

	public int getmId() {
		return mId;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public String getClazz() {
		return clazz;
	}

	public int getStatus() {
		return status;
	}

}
