/* Stand-in for xUtils' DbModel (not served by any registry): one row that DbUtils.findDbModelAll read, as text by column name. */
package com.lidroid.xutils.db.table;

import java.util.Map;

public class DbModel {

	private final Map<String, String> values;

	public DbModel(Map<String, String> values) {
		this.values = values;
	}

	public String getString(String columnName) {
		return values.get(columnName);
	}
}
