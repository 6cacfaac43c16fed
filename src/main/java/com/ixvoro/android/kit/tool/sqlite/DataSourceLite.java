/*
 * Room database that exposes a DataSourceQuery through dataSourceDao.
 */
package com.ixvoro.android.kit.tool.sqlite;

import androidx.room.RoomDatabase;

abstract class DataSourceLite extends RoomDatabase {
    abstract DataSourceQuery dataSourceDao();
}
