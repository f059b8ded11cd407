/* Stand-in for the maker's library class ToolsJson (not served by any registry): Gson that reads and writes
 * only @Expose fields. No android classes, as the server stand-in uses it too. */
package com.benefit.buy.library.utils.tools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class ToolsJson {
	private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

	/** null for null, blank or unparseable json. */
	public static <T> T parseObjecta(String json, Class<T> type) {
		return parseObjecta(json, (Type) type);
	}

	/** null for null, blank or unparseable json. */
	public static <T> T parseObjecta(String json, Type type) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			return GSON.fromJson(json, type);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}
}
