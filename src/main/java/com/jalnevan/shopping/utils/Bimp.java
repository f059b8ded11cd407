package com.jalnevan.shopping.utils;

import java.util.ArrayList;

/**
 * 已选图片: the pictures picked for an upload, shared by UpLoadActivity, its GridAdapter and
 * MulImageDeleteActivity.
 */
public class Bimp {

	public static final ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
