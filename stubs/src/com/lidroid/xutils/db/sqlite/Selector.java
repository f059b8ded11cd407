/*
 * Stand-in for xUtils' Selector (not served by any registry): a SELECT * over an entity's table.
 * where and and both add a condition joined with AND (a second where narrows, it does not
 * replace); orderBy(column, desc) sorts. toString gives the SQL, with ? for each value, and
 * getBindArgs the values.
 */
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.TableInfo;

public class Selector {

	private final Class<?> entityType;
	private WhereBuilder whereBuilder;
	private final StringBuilder orderBy = new StringBuilder();

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String column, String op, Object value) {
		if (whereBuilder == null) {
			whereBuilder = WhereBuilder.b(column, op, value);
		} else {
			whereBuilder.and(column, op, value);
		}
		return this;
	}

	public Selector and(String column, String op, Object value) {
		return where(column, op, value);
	}

	public Selector orderBy(String column, boolean desc) {
		orderBy.append(orderBy.length() > 0 ? ", " : "").append(TableInfo.quote(column)).append(desc ? " DESC" : " ASC");
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	@Override
	public String toString() {
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(TableInfo.quote(TableInfo.get(entityType).getName()));
		if (whereBuilder != null) {
			sql.append(" WHERE ").append(whereBuilder);
		}
		if (orderBy.length() > 0) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		return sql.toString();
	}

	public String[] getBindArgs() {
		return whereBuilder == null ? new String[0] : whereBuilder.getBindArgs();
	}
}
