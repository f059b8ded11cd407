package com.jalnevan.shopping.views.tagview;

/**
 * One tag of a TagListView: its title, and the text colour ("#rrggbb", or null for the default).
 * id is the caller's own number for the tag (its index in the caller's list).
 */
public class Tag {

	private int id;

	private String title;

	private String color;

	private boolean checked;

	private int state;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
