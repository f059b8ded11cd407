/* Stand-in for the maker's library class ToolsMoney (not served by any registry): rounding of amounts. */
package com.benefit.buy.library.utils.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ToolsMoney {
	/** The value rounded half up to the given number of decimals, e.g. (3.14159, 2) gives 3.14. */
	public static double DoubleNumUtil(double value, int scale) {
		return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

	/** The number in the text, or 0 for null or text that is not a number. */
	public static double parseDouble(String text) {
		if (text == null) {
			return 0;
		}
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
