package com.jalnevan.shopping.utils;

import android.graphics.Bitmap;

/**
 * 选中的图片: one picked picture of an upload, its file path and its thumbnail.
 */
public class ImageItem {

	private String imagePath;

	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
