/*
 * Defines the Room database behind a single DataSource table. createOpenHelper wraps a
 * RoomOpenHelper delegate that creates, drops, checks and opens the schema, then passes the result
 * through the configuration's open-helper factory. The invalidation tracker watches only that
 * table. dataSourceDao lazily builds one DataSourceReader bound to this database and shares it
 * with every later caller. clearAllTables deletes every row inside a transaction, then checkpoints
 * the write-ahead log and vacuums when no outer transaction is open.
 */
package com.ixvoro.android.kit.tool.sqlite;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Implements the abstract hooks of DataSourceLite. The table layout, the schema version and the
 * identity hash below describe one schema, so a change to the columns needs all of them updated
 * together.
 */
public class DataSourceLite_Impl extends DataSourceLite {
  /**
   * Volatile so that a thread skipping the lock in dataSourceDao sees a fully built reader, not
   * a half-initialised one.
   */
  private volatile DataSourceQuery dataSourceDao;

  /**
   * Uses double-checked lazy creation. The unlocked read serves every call after the first. The
   * locked section runs only while the field is still null.
   */
  @Override
  DataSourceQuery dataSourceDao() {
    if (dataSourceDao != null) {
      return dataSourceDao;
    } else {
      synchronized(this) {
        // The second null check matters when two threads both saw null before the lock. The one
        // that enters second finds the reader already built and returns it instead of creating
        // another, so every caller shares one instance.
        if(dataSourceDao == null) {
          dataSourceDao = new DataSourceReader(this);
        }
        return dataSourceDao;
      }
    }
  }

  /**
   * Builds the open helper: the callback carries schema version 1 and two hash strings, is
   * attached to a config built from the configuration's fields, and the resulting helper is passed
   * through configuration.sqliteOpenHelperFactory before being returned.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The argument 1 given to RoomOpenHelper.Delegate is the schema version that this create, drop and
    // validate logic belongs to.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Creates the table and records the schema identity hash
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column order and NOT NULL flags here must agree with the column map in validateMigration, or
        // validation throws on every open. The 63 text columns are nullable; column_time and the
        // 34 integer columns are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DataSource` (`column_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `column_type` TEXT, `column_time` INTEGER NOT NULL, `column_text_01` TEXT, `column_text_02` TEXT, `column_text_03` TEXT, `column_text_04` TEXT, `column_text_05` TEXT, `column_text_06` TEXT, `column_text_07` TEXT, `column_text_08` TEXT, `column_text_09` TEXT, `column_text_10` TEXT, `column_text_11` TEXT, `column_text_12` TEXT, `column_text_13` TEXT, `column_text_14` TEXT, `column_text_15` TEXT, `column_text_16` TEXT, `column_text_17` TEXT, `column_text_18` TEXT, `column_text_19` TEXT, `column_text_20` TEXT, `column_text_21` TEXT, `column_text_22` TEXT, `column_text_23` TEXT, `column_text_24` TEXT, `column_text_25` TEXT, `column_text_26` TEXT, `column_text_27` TEXT, `column_text_28` TEXT, `column_text_29` TEXT, `column_text_30` TEXT, `column_text_31` TEXT, `column_text_32` TEXT, `column_text_33` TEXT, `column_text_34` TEXT, `column_text_35` TEXT, `column_text_36` TEXT, `column_text_37` TEXT, `column_text_38` TEXT, `column_text_39` TEXT, `column_text_40` TEXT, `column_text_41` TEXT, `column_text_42` TEXT, `column_text_43` TEXT, `column_text_44` TEXT, `column_text_45` TEXT, `column_text_46` TEXT, `column_text_47` TEXT, `column_text_48` TEXT, `column_text_49` TEXT, `column_text_50` TEXT, `column_text_51` TEXT, `column_text_52` TEXT, `column_text_53` TEXT, `column_text_54` TEXT, `column_text_55` TEXT, `column_text_56` TEXT, `column_text_57` TEXT, `column_text_58` TEXT, `column_text_59` TEXT, `column_text_60` TEXT, `column_text_61` TEXT, `column_text_62` TEXT, `column_text_63` TEXT, `column_integer_01` INTEGER NOT NULL, `column_integer_02` INTEGER NOT NULL, `column_integer_03` INTEGER NOT NULL, `column_integer_04` INTEGER NOT NULL, `column_integer_05` INTEGER NOT NULL, `column_integer_06` INTEGER NOT NULL, `column_integer_07` INTEGER NOT NULL, `column_integer_08` INTEGER NOT NULL, `column_integer_09` INTEGER NOT NULL, `column_integer_10` INTEGER NOT NULL, `column_integer_11` INTEGER NOT NULL, `column_integer_12` INTEGER NOT NULL, `column_integer_13` INTEGER NOT NULL, `column_integer_14` INTEGER NOT NULL, `column_integer_15` INTEGER NOT NULL, `column_integer_16` INTEGER NOT NULL, `column_integer_17` INTEGER NOT NULL, `column_integer_18` INTEGER NOT NULL, `column_integer_19` INTEGER NOT NULL, `column_integer_20` INTEGER NOT NULL, `column_integer_21` INTEGER NOT NULL, `column_integer_22` INTEGER NOT NULL, `column_integer_23` INTEGER NOT NULL, `column_integer_24` INTEGER NOT NULL, `column_integer_25` INTEGER NOT NULL, `column_integer_26` INTEGER NOT NULL, `column_integer_27` INTEGER NOT NULL, `column_integer_28` INTEGER NOT NULL, `column_integer_29` INTEGER NOT NULL, `column_integer_30` INTEGER NOT NULL, `column_integer_31` INTEGER NOT NULL, `column_integer_32` INTEGER NOT NULL, `column_integer_33` INTEGER NOT NULL, `column_integer_34` INTEGER NOT NULL)");
        // Creates Room's bookkeeping table next to the data table, so the identity hash can be
        // stored in the same database.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id means repeated creates overwrite one row rather than
        // adding rows. The stored string is the same as the first hash handed to RoomOpenHelper
        // below. Room compares the two when it opens the database, so changing one without the
        // other makes opening fail.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d02a760f8dc65279a98164721cc2eecb\")");
      }

      // Runs each registered callback's onCreate in list order. When mCallbacks is null, nothing
      // is notified and creation still succeeds.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Drops only DataSource and leaves room_master_table alone. IF EXISTS lets this run on a
      // database where the table was never created.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `DataSource`");
      }

      // The database handle is stored before the invalidation tracker and the callbacks run, so anything they reach
      // through mDatabase sees the open database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Prepares invalidation tracking on this handle before any callback runs, so writes made
        // from callbacks can be observed.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Checks that the table on disk matches the expected schema
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map holds the 100 expected columns: column_id, column_type and column_time, plus 63
        // text and 34 integer columns. Each key must match the column name as TableInfo.read
        // reports it, or the comparison below fails.
        final HashMap<String, TableInfo.Column> _columnsDataSource = new HashMap<String, TableInfo.Column>(100);
        // In Room's TableInfo.Column, the third argument is the NOT NULL flag and the fourth is
        // the position in the primary key. column_id is at position 1 and is the only primary-key
        // column, while every other entry uses 0.
        _columnsDataSource.put("column_id", new TableInfo.Column("column_id", "INTEGER", true, 1));
        // Here and for every text column, false matches the absence of NOT NULL in the CREATE
        // TABLE statement, so stored nulls are valid.
        _columnsDataSource.put("column_type", new TableInfo.Column("column_type", "TEXT", false, 0));
        // true here mirrors column_time INTEGER NOT NULL. If this flag and the DDL disagree,
        // validation fails on every open.
        _columnsDataSource.put("column_time", new TableInfo.Column("column_time", "INTEGER", true, 0));
        _columnsDataSource.put("column_text_01", new TableInfo.Column("column_text_01", "TEXT", false, 0));
        _columnsDataSource.put("column_text_02", new TableInfo.Column("column_text_02", "TEXT", false, 0));
        _columnsDataSource.put("column_text_03", new TableInfo.Column("column_text_03", "TEXT", false, 0));
        _columnsDataSource.put("column_text_04", new TableInfo.Column("column_text_04", "TEXT", false, 0));
        _columnsDataSource.put("column_text_05", new TableInfo.Column("column_text_05", "TEXT", false, 0));
        _columnsDataSource.put("column_text_06", new TableInfo.Column("column_text_06", "TEXT", false, 0));
        _columnsDataSource.put("column_text_07", new TableInfo.Column("column_text_07", "TEXT", false, 0));
        _columnsDataSource.put("column_text_08", new TableInfo.Column("column_text_08", "TEXT", false, 0));
        _columnsDataSource.put("column_text_09", new TableInfo.Column("column_text_09", "TEXT", false, 0));
        _columnsDataSource.put("column_text_10", new TableInfo.Column("column_text_10", "TEXT", false, 0));
        _columnsDataSource.put("column_text_11", new TableInfo.Column("column_text_11", "TEXT", false, 0));
        _columnsDataSource.put("column_text_12", new TableInfo.Column("column_text_12", "TEXT", false, 0));
        _columnsDataSource.put("column_text_13", new TableInfo.Column("column_text_13", "TEXT", false, 0));
        _columnsDataSource.put("column_text_14", new TableInfo.Column("column_text_14", "TEXT", false, 0));
        _columnsDataSource.put("column_text_15", new TableInfo.Column("column_text_15", "TEXT", false, 0));
        _columnsDataSource.put("column_text_16", new TableInfo.Column("column_text_16", "TEXT", false, 0));
        _columnsDataSource.put("column_text_17", new TableInfo.Column("column_text_17", "TEXT", false, 0));
        _columnsDataSource.put("column_text_18", new TableInfo.Column("column_text_18", "TEXT", false, 0));
        _columnsDataSource.put("column_text_19", new TableInfo.Column("column_text_19", "TEXT", false, 0));
        _columnsDataSource.put("column_text_20", new TableInfo.Column("column_text_20", "TEXT", false, 0));
        _columnsDataSource.put("column_text_21", new TableInfo.Column("column_text_21", "TEXT", false, 0));
        _columnsDataSource.put("column_text_22", new TableInfo.Column("column_text_22", "TEXT", false, 0));
        _columnsDataSource.put("column_text_23", new TableInfo.Column("column_text_23", "TEXT", false, 0));
        _columnsDataSource.put("column_text_24", new TableInfo.Column("column_text_24", "TEXT", false, 0));
        _columnsDataSource.put("column_text_25", new TableInfo.Column("column_text_25", "TEXT", false, 0));
        _columnsDataSource.put("column_text_26", new TableInfo.Column("column_text_26", "TEXT", false, 0));
        _columnsDataSource.put("column_text_27", new TableInfo.Column("column_text_27", "TEXT", false, 0));
        _columnsDataSource.put("column_text_28", new TableInfo.Column("column_text_28", "TEXT", false, 0));
        _columnsDataSource.put("column_text_29", new TableInfo.Column("column_text_29", "TEXT", false, 0));
        _columnsDataSource.put("column_text_30", new TableInfo.Column("column_text_30", "TEXT", false, 0));
        _columnsDataSource.put("column_text_31", new TableInfo.Column("column_text_31", "TEXT", false, 0));
        _columnsDataSource.put("column_text_32", new TableInfo.Column("column_text_32", "TEXT", false, 0));
        _columnsDataSource.put("column_text_33", new TableInfo.Column("column_text_33", "TEXT", false, 0));
        _columnsDataSource.put("column_text_34", new TableInfo.Column("column_text_34", "TEXT", false, 0));
        _columnsDataSource.put("column_text_35", new TableInfo.Column("column_text_35", "TEXT", false, 0));
        _columnsDataSource.put("column_text_36", new TableInfo.Column("column_text_36", "TEXT", false, 0));
        _columnsDataSource.put("column_text_37", new TableInfo.Column("column_text_37", "TEXT", false, 0));
        _columnsDataSource.put("column_text_38", new TableInfo.Column("column_text_38", "TEXT", false, 0));
        _columnsDataSource.put("column_text_39", new TableInfo.Column("column_text_39", "TEXT", false, 0));
        _columnsDataSource.put("column_text_40", new TableInfo.Column("column_text_40", "TEXT", false, 0));
        _columnsDataSource.put("column_text_41", new TableInfo.Column("column_text_41", "TEXT", false, 0));
        _columnsDataSource.put("column_text_42", new TableInfo.Column("column_text_42", "TEXT", false, 0));
        _columnsDataSource.put("column_text_43", new TableInfo.Column("column_text_43", "TEXT", false, 0));
        _columnsDataSource.put("column_text_44", new TableInfo.Column("column_text_44", "TEXT", false, 0));
        _columnsDataSource.put("column_text_45", new TableInfo.Column("column_text_45", "TEXT", false, 0));
        _columnsDataSource.put("column_text_46", new TableInfo.Column("column_text_46", "TEXT", false, 0));
        _columnsDataSource.put("column_text_47", new TableInfo.Column("column_text_47", "TEXT", false, 0));
        _columnsDataSource.put("column_text_48", new TableInfo.Column("column_text_48", "TEXT", false, 0));
        _columnsDataSource.put("column_text_49", new TableInfo.Column("column_text_49", "TEXT", false, 0));
        _columnsDataSource.put("column_text_50", new TableInfo.Column("column_text_50", "TEXT", false, 0));
        _columnsDataSource.put("column_text_51", new TableInfo.Column("column_text_51", "TEXT", false, 0));
        _columnsDataSource.put("column_text_52", new TableInfo.Column("column_text_52", "TEXT", false, 0));
        _columnsDataSource.put("column_text_53", new TableInfo.Column("column_text_53", "TEXT", false, 0));
        _columnsDataSource.put("column_text_54", new TableInfo.Column("column_text_54", "TEXT", false, 0));
        _columnsDataSource.put("column_text_55", new TableInfo.Column("column_text_55", "TEXT", false, 0));
        _columnsDataSource.put("column_text_56", new TableInfo.Column("column_text_56", "TEXT", false, 0));
        _columnsDataSource.put("column_text_57", new TableInfo.Column("column_text_57", "TEXT", false, 0));
        _columnsDataSource.put("column_text_58", new TableInfo.Column("column_text_58", "TEXT", false, 0));
        _columnsDataSource.put("column_text_59", new TableInfo.Column("column_text_59", "TEXT", false, 0));
        _columnsDataSource.put("column_text_60", new TableInfo.Column("column_text_60", "TEXT", false, 0));
        _columnsDataSource.put("column_text_61", new TableInfo.Column("column_text_61", "TEXT", false, 0));
        _columnsDataSource.put("column_text_62", new TableInfo.Column("column_text_62", "TEXT", false, 0));
        _columnsDataSource.put("column_text_63", new TableInfo.Column("column_text_63", "TEXT", false, 0));
        // The integer columns all carry true, matching their NOT NULL declarations, so rows must
        // supply a value for each of them.
        _columnsDataSource.put("column_integer_01", new TableInfo.Column("column_integer_01", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_02", new TableInfo.Column("column_integer_02", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_03", new TableInfo.Column("column_integer_03", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_04", new TableInfo.Column("column_integer_04", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_05", new TableInfo.Column("column_integer_05", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_06", new TableInfo.Column("column_integer_06", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_07", new TableInfo.Column("column_integer_07", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_08", new TableInfo.Column("column_integer_08", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_09", new TableInfo.Column("column_integer_09", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_10", new TableInfo.Column("column_integer_10", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_11", new TableInfo.Column("column_integer_11", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_12", new TableInfo.Column("column_integer_12", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_13", new TableInfo.Column("column_integer_13", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_14", new TableInfo.Column("column_integer_14", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_15", new TableInfo.Column("column_integer_15", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_16", new TableInfo.Column("column_integer_16", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_17", new TableInfo.Column("column_integer_17", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_18", new TableInfo.Column("column_integer_18", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_19", new TableInfo.Column("column_integer_19", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_20", new TableInfo.Column("column_integer_20", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_21", new TableInfo.Column("column_integer_21", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_22", new TableInfo.Column("column_integer_22", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_23", new TableInfo.Column("column_integer_23", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_24", new TableInfo.Column("column_integer_24", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_25", new TableInfo.Column("column_integer_25", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_26", new TableInfo.Column("column_integer_26", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_27", new TableInfo.Column("column_integer_27", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_28", new TableInfo.Column("column_integer_28", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_29", new TableInfo.Column("column_integer_29", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_30", new TableInfo.Column("column_integer_30", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_31", new TableInfo.Column("column_integer_31", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_32", new TableInfo.Column("column_integer_32", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_33", new TableInfo.Column("column_integer_33", "INTEGER", true, 0));
        _columnsDataSource.put("column_integer_34", new TableInfo.Column("column_integer_34", "INTEGER", true, 0));
        // The table declares no foreign keys or indices, so both expected sets are empty with
        // capacity 0.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDataSource = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDataSource = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDataSource = new TableInfo("DataSource", _columnsDataSource, _foreignKeysDataSource, _indicesDataSource);
        // Reads the live schema of the DataSource table from the open database for comparison with
        // the expected description.
        final TableInfo _existingDataSource = TableInfo.read(_db, "DataSource");
        // Any difference in columns, types, nullability or key positions throws. The message
        // prints both descriptions so they can be compared side by side.
        if (! _infoDataSource.equals(_existingDataSource)) {
          throw new IllegalStateException("Migration didn't properly handle DataSource(com.ixvoro.android.kit.tool.sqlite.DataSource).\n"
                  + " Expected:\n" + _infoDataSource + "\n"
                  + " Found:\n" + _existingDataSource);
        }
      }
    }, "d02a760f8dc65279a98164721cc2eecb", "1396b996673d562800c8a716f1c4483e");
    // Configuration values context and name go into the builder before the callback is attached;
    // the helper is built only after all three are set.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    // The name becomes the database file name. For the platform SQLite helper, a null name gives
    // an in-memory database.
    _sqliteConfig.name(configuration.name);
    _sqliteConfig.callback(_openCallback);
    SupportSQLiteOpenHelper.Configuration _helper = _sqliteConfig.build();
    // The configuration's factory chooses the concrete helper implementation, so this method
    // returns whatever that factory builds from the finished configuration.
    return configuration.sqliteOpenHelperFactory.create(_helper);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only DataSource is registered, so observers are told about changes to that table alone and
    // never about room_master_table.
    return new InvalidationTracker(this, "DataSource");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because the delete, the checkpoint and VACUUM can all
    // block for a long time on a large table.
    super.assertNotMainThread();
    // The writable handle is fetched before the transaction begins because the checkpoint and
    // VACUUM in the finally block use it directly.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // A DELETE with no WHERE clause removes every row. It stays inside the transaction, so a
      // failure partway through rolls back to the full table.
      _db.execSQL("DELETE FROM `DataSource`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction always ends. Without a preceding
      // setTransactionSuccessful call, as when the delete throws, the delete is rolled back.
      super.endTransaction();
      // A FULL checkpoint copies write-ahead log content into the main file. The cursor is closed
      // at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. When this call is nested in a caller's open
      // transaction, the vacuum is skipped, and the delete still commits with that outer
      // transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
