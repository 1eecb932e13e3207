package org.litepal.crud;

import java.util.List;

/**
 * Stand-in for LitePal's fluent query: the conditions of where() and the column of order() are
 * applied to the table of the class given to find() or count().
 */
public class ClusterQuery {
	String[] conditions;
	String orderBy;

	public ClusterQuery where(String... conditions) {
		this.conditions = conditions;
		return this;
	}

	public ClusterQuery order(String column) {
		this.orderBy = column;
		return this;
	}

	public <T> List<T> find(Class<T> modelClass) {
		return DataSupport.query(modelClass, DataSupport.condition(conditions), DataSupport.args(conditions),
				orderBy == null ? "id asc" : orderBy, null);
	}

	public int count(Class<?> modelClass) {
		return DataSupport.count(modelClass, DataSupport.condition(conditions), DataSupport.args(conditions));
	}
}
