/*
 * Declares the one call that turns a SupportSQLiteQuery into a list of SqliteValue rows.
 */
package com.ixvoro.android.kit.tool.sqlite;

import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

interface DataSourceQuery {
	List<SqliteValue> query(final SupportSQLiteQuery query);
}
