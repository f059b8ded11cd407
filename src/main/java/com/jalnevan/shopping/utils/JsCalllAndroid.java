/*
 * Callback contract exposed to page JavaScript; implementations receive an image position and its
 * URL value.
 */
package com.jalnevan.shopping.utils;

import android.webkit.JavascriptInterface;

public interface JsCalllAndroid {
	/**
	 * Callback invoked from JavaScript.
	 */
	@JavascriptInterface
	public void send(String imagePosition, Object imgUrlString);
}
