package com.jalnevan.shopping.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;

/**
 * 图片裁剪: crops a picture to a square, as the platform's crop screen would, and answers the
 * activity through onActivityResult.
 */
public class ImageCropUtils {

	/** Side of the cropped picture, in pixels, at most. */
	private static final int SIZE = 600;

	/**
	 * Crops the picture src to its centred square, at most 600 pixels wide, and writes it as JPEG
	 * to the file of out. Then, on the main thread, the activity's onActivityResult receives
	 * requestCode with RESULT_OK and out as data, or RESULT_CANCELED when src is not a picture.
	 */
	public static void crop(final Activity activity, File src, final int requestCode, Uri out) {
		final Intent data = new Intent().setData(out);
		final int result = write(src, new File(out.getPath())) ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					Method answer = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					answer.setAccessible(true);
					answer.invoke(activity, requestCode, result, data);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	private static boolean write(File src, File out) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src.getAbsolutePath(), options);
		options.inSampleSize = 1;
		while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= SIZE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), options);
		if (bitmap == null) {
			return false;
		}
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
		if (side > SIZE) {
			square = Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
		}
		try (OutputStream stream = new FileOutputStream(out)) {
			return square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
		} catch (IOException e) {
			return false;
		}
	}
}
