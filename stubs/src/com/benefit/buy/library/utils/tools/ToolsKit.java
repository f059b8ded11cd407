/* Stand-in for the maker's library class ToolsKit (not served by any registry): small helpers the app calls.
 * getParams uses no android class, as the server stand-in uses it too. */
package com.benefit.buy.library.utils.tools;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Map;

public class ToolsKit {
	/** True for null, blank text, and empty collections or maps. */
	public static boolean isEmpty(Object value) {
		if (value == null) {
			return true;
		}
		if (value instanceof CharSequence) {
			return value.toString().trim().length() == 0;
		}
		if (value instanceof Collection) {
			return ((Collection<?>) value).isEmpty();
		}
		if (value instanceof Map) {
			return ((Map<?, ?>) value).isEmpty();
		}
		return false;
	}

	/** The int in a tag such as a view's getTag(), or 0 when there is none. */
	public static int intIsEmpty(Object value) {
		if (value == null) {
			return 0;
		}
		try {
			return Integer.parseInt(value.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The query string k1=v1&k2=v2 in the map's order, values URL-encoded in UTF-8, null as empty. */
	public static String getParams(Map<String, ?> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, ?> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			Object v = e.getValue();
			try {
				sb.append(e.getKey()).append('=').append(URLEncoder.encode(v == null ? "" : String.valueOf(v), "UTF-8"));
			} catch (UnsupportedEncodingException ex) {
				throw new IllegalStateException(ex);
			}
		}
		return sb.toString();
	}

	/** A price with two decimals, e.g. 12.5 gives "12.50". */
	public static String stringPrice(double price) {
		return BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
