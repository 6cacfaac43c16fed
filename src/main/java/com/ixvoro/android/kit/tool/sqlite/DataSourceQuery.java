package com.ixvoro.android.kit.tool.sqlite;

import int_.catch_.do_.new__2;

import java.util.List;

/**
 * One read operation over the DataSource table. It takes a prepared query object and returns one
 * SqliteValue per result row.
 */
interface DataSourceQuery {
	List<SqliteValue> query(final new__2 query);
}
