/* Stand-in for the maker's library class ToolsRegex (not served by any registry): pattern checks. */
package com.benefit.buy.library.utils.tools;

public class ToolsRegex {
	/** A mainland mobile number: 11 digits starting with 1 and then 3 to 9. */
	public static boolean isMobileNumber(String text) {
		return text != null && text.matches("1[3-9]\\d{9}");
	}
}
