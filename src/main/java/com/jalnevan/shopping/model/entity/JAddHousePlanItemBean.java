/*
 * Mutable holder pairing a local image file with its description and note before upload; it has no
 * Gson annotations and is not Serializable, so it stays in memory.
 */
package com.jalnevan.shopping.model.entity;

import java.io.File;

/**
 * 待上传的一张图片, with its description and note.
 */
public class JAddHousePlanItemBean {

	private File file;
	private String des;
	private String note;

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

}
