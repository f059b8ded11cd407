/* Stand-in for xUtils' DbModelSelector (not served by any registry): a Selector whose rows DbUtils.findDbModelAll returns as DbModels, column by column, instead of as entities. */
package com.lidroid.xutils.db.sqlite;

public class DbModelSelector {

	private final Selector selector;

	private DbModelSelector(Selector selector) {
		this.selector = selector;
	}

	public static DbModelSelector from(Class<?> entityType) {
		return new DbModelSelector(Selector.from(entityType));
	}

	public Class<?> getEntityType() {
		return selector.getEntityType();
	}

	@Override
	public String toString() {
		return selector.toString();
	}

	public String[] getBindArgs() {
		return selector.getBindArgs();
	}
}
