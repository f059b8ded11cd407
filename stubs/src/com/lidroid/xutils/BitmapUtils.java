/*
 * Stand-in for xUtils' BitmapUtils (not served by any registry): display(view, url) fetches the image
 * at the URL with HttpURLConnection on a background thread, decodes it with BitmapFactory (scaled
 * down by powers of two to the configured maximum size) and, on the main thread, sets it on an
 * ImageView, or as the background of any other view. While loading the view shows the configured
 * loading image; on failure it shows the configured failed image. With a BitmapLoadCallBack the
 * callback gets the result instead. When a view is given a new URL before an older one arrives, the
 * older result is dropped, so recycled list rows show their own image. There is no cache: the cache
 * folder given to the constructor is not used.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

	private static final ExecutorService LOADER = Executors.newFixedThreadPool(3, runnable -> {
		Thread thread = new Thread(runnable, "BitmapUtils");
		thread.setDaemon(true);
		return thread;
	});
	/** The URL each view was last asked to show; read and written on the main thread only. */
	private static final Map<View, String> PENDING = new WeakHashMap<View, String>();

	private final Context context;
	private int loadingImage;
	private int loadFailedImage;
	private int maxWidth;
	private int maxHeight;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public BitmapUtils(Context context, String diskCachePath) {
		this(context);
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
	}

	public void configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}

	public void configDefaultBitmapMaxSize(BitmapSize maxSize) {
		configDefaultBitmapMaxSize(maxSize.getWidth(), maxSize.getHeight());
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null, null);
	}

	public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig displayConfig,
			final BitmapLoadCallBack<T> callBack) {
		final BitmapDisplayConfig config = displayConfig != null ? displayConfig : new BitmapDisplayConfig();
		PENDING.put(container, uri);
		if (loadingImage != 0) {
			show(container, context.getDrawable(loadingImage));
		}
		if (uri == null || uri.isEmpty()) {
			fail(container, uri, callBack);
			return;
		}
		final int width = maxWidth;
		final int height = maxHeight;
		LOADER.execute(() -> {
			Bitmap loaded = null;
			try {
				loaded = load(uri, width, height);
			} catch (IOException e) {
				// shown as the failed image below
			}
			final Bitmap bitmap = loaded;
			new Handler(Looper.getMainLooper()).post(() -> {
				if (!uri.equals(PENDING.get(container))) {
					return;
				}
				PENDING.remove(container);
				if (bitmap == null) {
					fail(container, uri, callBack);
				} else if (callBack != null) {
					callBack.onLoadCompleted(container, uri, bitmap, config, BitmapLoadFrom.URI);
				} else {
					show(container, new BitmapDrawable(context.getResources(), bitmap));
				}
			});
		});
	}

	private <T extends View> void fail(T container, String uri, BitmapLoadCallBack<T> callBack) {
		Drawable failed = loadFailedImage != 0 ? context.getDrawable(loadFailedImage) : null;
		if (callBack != null) {
			callBack.onLoadFailed(container, uri, failed);
		} else if (failed != null) {
			show(container, failed);
		}
	}

	private static void show(View container, Drawable drawable) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageDrawable(drawable);
		} else {
			container.setBackground(drawable);
		}
	}

	private static Bitmap load(String uri, int maxWidth, int maxHeight) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		byte[] data;
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
			}
			data = out.toByteArray();
		} finally {
			connection.disconnect();
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (maxWidth > 0 || maxHeight > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sample = 1;
			while ((maxWidth <= 0 || options.outWidth / (sample * 2) >= maxWidth)
					&& (maxHeight <= 0 || options.outHeight / (sample * 2) >= maxHeight)) {
				sample *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
