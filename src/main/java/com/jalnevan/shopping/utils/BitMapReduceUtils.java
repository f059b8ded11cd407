package com.jalnevan.shopping.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片压缩: reads a picture file at a reduced size.
 */
public class BitMapReduceUtils {

	/** Longest side of the pictures compressImageFromFile returns, about. */
	private static final int MAX_SIDE = 400;

	/**
	 * Decodes the picture at srcPath, sampled down by powers of two until its longer side is at
	 * most about 400 pixels. Null when the file is not a picture.
	 */
	public static Bitmap compressImageFromFile(String srcPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int side = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		while (side / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(srcPath, options);
	}
}
