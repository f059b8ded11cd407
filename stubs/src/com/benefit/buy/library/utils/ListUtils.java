/* Stand-in for the maker's library class ListUtils (not served by any registry). */
package com.benefit.buy.library.utils;

import java.util.List;

public class ListUtils {
	/** The list's size, 0 for null. */
	public static int getSize(List<?> list) {
		return list == null ? 0 : list.size();
	}
}
