/*
 * Caches one Room database helper per database name and runs SELECT * queries on the DataSource
 * table. getInstance builds the database the first time a name is asked for, queryWhere puts the
 * SELECT in front of an optional condition, and queryRaw binds the arguments and hands the query
 * to the DAO. Any failure becomes a logged error and an empty list.
 */
package com.ixvoro.android.kit.tool.sqlite;

import android.content.Context;
import android.text.TextUtils;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import app.util2.BaseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps one helper per database name and reads rows of the DataSource table.
 */
public final class DataSourceHelper {
	/**
	 * Reads and writes of this map happen only while synchronized on it, so concurrent first calls
	 * for one name build a single helper.
	 */
	private static final HashMap<String, DataSourceHelper> instances = new HashMap<>();

	private DataSourceLite dataSource;

	private DataSourceHelper(final Context context, final String databaseName) {
		// The application context is passed so the cached database does not hold on to an Activity
		// or other short-lived context.
		final RoomDatabase.Builder<DataSourceLite> builder = Room.databaseBuilder(context.getApplicationContext(), DataSourceLite.class, databaseName);
		// Room otherwise rejects queries on the main thread, so without this queryWhere could not
		// be called from UI code.
		builder.allowMainThreadQueries();
		dataSource = builder.build();
	}

	public static DataSourceHelper getInstance() {
		return getInstance(BaseUtil.getInstance().getAppContext(), "DataSourceLite.db");
	}

	public static DataSourceHelper getInstance(final Context context, final String databaseName) {
		synchronized (instances) {
			DataSourceHelper instance = instances.get(databaseName);
			if (instance == null || instance.dataSource == null) {
				instance = new DataSourceHelper(context, databaseName);
				instances.put(databaseName, instance);
			}
			return instance;
		}
	}

	private BaseUtil getErrorHandler() {
		return BaseUtil.getInstance();
	}

	private DataSourceLite getDataSource() {
		return dataSource;
	}

	private List<SqliteValue> queryRaw(final String sql, final Object... args) {
		try {
			final SupportSQLiteQuery query = new SimpleSQLiteQuery(sql, args);
			return getDataSource().dataSourceDao().query(query);
		} catch (Throwable ex) {
			getErrorHandler().logError(ex, sql, args);
			// Callers cannot tell a failed query from one that matched no rows.
			return new ArrayList<>();
		}
	}

	public List<SqliteValue> queryWhere(final String condition, final Object... args) {
		// A null or empty condition reads every row; "column_type = ?" with one argument gives
		// SELECT * FROM DataSource WHERE column_type = ?, and the arguments fill the placeholders
		// in order.
		final String sqlStringBuilder = !TextUtils.isEmpty(condition) ? "SELECT * FROM DataSource WHERE " + condition : "SELECT * FROM DataSource";
		return queryRaw(sqlStringBuilder, args);
	}
}
