/*
 * Stand-in for xUtils' WhereBuilder (not served by any registry): builds a WHERE expression such as
 * "goodId" = ? AND "userId" = ?, with the values kept apart as bind arguments (see
 * TableInfo.toBindArg), never put into the text. A null value with "=" gives IS NULL, and with any
 * other operator IS NOT NULL.
 */
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.TableInfo;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

	private final StringBuilder sql = new StringBuilder();
	private final List<String> bindArgs = new ArrayList<String>();

	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder().and(column, op, value);
	}

	public WhereBuilder and(String column, String op, Object value) {
		if (sql.length() > 0) {
			sql.append(" AND ");
		}
		sql.append(TableInfo.quote(column));
		if (value == null) {
			sql.append("=".equals(op.trim()) ? " IS NULL" : " IS NOT NULL");
		} else {
			sql.append(' ').append(op).append(" ?");
			bindArgs.add(TableInfo.toBindArg(value));
		}
		return this;
	}

	/** The expression, with a ? for each value. */
	@Override
	public String toString() {
		return sql.toString();
	}

	public String[] getBindArgs() {
		return bindArgs.toArray(new String[0]);
	}
}
