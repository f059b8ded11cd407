/* Stand-in for the maker's library class NSLog (not served by any registry): logs through android.util.Log,
 * tagged with the caller's class name. */
package com.benefit.buy.library.utils;

import android.util.Log;

public class NSLog {
	/** tag is the calling object, or a String used as it is. */
	public static void e(Object tag, String msg) {
		String name = tag instanceof String ? (String) tag : tag == null ? "NSLog" : tag.getClass().getName();
		Log.e(name, String.valueOf(msg));
	}
}
