/*
 * Opens the app's SQLite database dcapp.db at schema version 22 through ORMLite and keeps its
 * tables in step with the entity classes. onCreate makes each listed table that is missing, and
 * onUpgrade first calls onCreate, so tables added in later versions appear on upgraded devices,
 * then applies the column and data changes for every version step from the old one onward. Most
 * steps catch their own android SQLException so one failing ALTER, such as on a column already
 * present, does not stop the steps after it; anything else that escapes ends the remaining steps
 * and is printed and passed to ErrorLogger.
 */
package com.ixvoro.android.dcapp.cache.helper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixvoro.android.dcapp.util.ErrorLogger;
import com.ixvoro.android.dcapp.data.db.bean.ChangeOrder;
import com.ixvoro.android.dcapp.data.db.bean.DeliveryScanRecord;
import com.ixvoro.android.dcapp.data.db.bean.EventRecord;
import com.ixvoro.android.dcapp.data.db.bean.LanShouFailOrder;
import com.ixvoro.android.dcapp.data.db.bean.Member;
import com.ixvoro.android.dcapp.data.db.bean.RollContainerScanRecord;
import com.ixvoro.android.dcapp.data.db.bean.RollContainerWorkOrder;
import com.ixvoro.android.dcapp.data.db.bean.Route;
import com.ixvoro.android.dcapp.data.db.bean.ScannedChangeOrder;
import com.ixvoro.android.dcapp.data.db.bean.SyncDataInfo;
import com.ixvoro.android.dcapp.data.db.bean.SysSite;
import com.ixvoro.android.dcapp.data.db.bean.TransOrderBriefInfo;
import com.ixvoro.android.dcapp.data.db.bean.TransorderInfoForScan;
import com.ixvoro.android.dcapp.data.db.bean.UnrecordedOrder;
import com.ixvoro.android.dcapp.data.db.bean.User;
import com.ixvoro.android.dcapp.data.db.bean.UserMenu;
import com.ixvoro.android.dcapp.data.db.bean.WorkOrder;
import com.ixvoro.android.dcapp.data.db.bean.WorkOrderScanRecord;
import com.ixvoro.android.dcapp.data.enums.ScanRecordStatus;
import com.ixvoro.android.dcapp.data.old.Inventory;
import com.ixvoro.android.dcapp.data.old.ScanCount;
import com.ixvoro.android.dcapp.data.old.ScanDupChk;
import com.ixvoro.android.dcapp.data.old.TaskScanRecord;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

public class DbHelper extends OrmLiteSqliteOpenHelper {

	public DbHelper(Context context) {
		// Raising 22 makes SQLite call onUpgrade with 22 as oldVersion, which no case in the
		// switch handles yet.
		super(context, "dcapp.db", null, 22);
	}

	/**
	 * Same as the base getDao, with a failure thrown as a RuntimeException.
	 */
	@Override
	public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) {
		try {
			// The daos catch only SQLException, so this unchecked wrapper passes through them to
			// their callers.
			return super.getDao(clazz);
		} catch (java.sql.SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase database,
	                     ConnectionSource connectionSource) {
		try {
			// createTableIfNotExists leaves an existing table and its rows as they are, which lets
			// onUpgrade reuse this method without losing data; it adds no new columns to an
			// existing table, hence the ALTER steps in onUpgrade.
			TableUtils.createTableIfNotExists(connectionSource, SyncDataInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, SysSite.class);
			TableUtils.createTableIfNotExists(connectionSource, TaskScanRecord.class);
			TableUtils.createTableIfNotExists(connectionSource, TransorderInfoForScan.class);
			TableUtils.createTableIfNotExists(connectionSource, User.class);
			TableUtils.createTableIfNotExists(connectionSource, Member.class);
			TableUtils.createTableIfNotExists(connectionSource, Inventory.class);
			TableUtils.createTableIfNotExists(connectionSource, Route.class);
			TableUtils.createTableIfNotExists(connectionSource, UserMenu.class);
			TableUtils.createTableIfNotExists(connectionSource, TransOrderBriefInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, EventRecord.class);
			TableUtils.createTableIfNotExists(connectionSource, RollContainerWorkOrder.class);
			TableUtils.createTableIfNotExists(connectionSource, RollContainerScanRecord.class);
			TableUtils.createTableIfNotExists(connectionSource, DeliveryScanRecord.class);
			TableUtils.createTableIfNotExists(connectionSource, WorkOrder.class);
			TableUtils.createTableIfNotExists(connectionSource, WorkOrderScanRecord.class);
			TableUtils.createTableIfNotExists(connectionSource, LanShouFailOrder.class);
			TableUtils.createTableIfNotExists(connectionSource, UnrecordedOrder.class);
			TableUtils.createTableIfNotExists(connectionSource, ChangeOrder.class);
			TableUtils.createTableIfNotExists(connectionSource, ScannedChangeOrder.class);
		} catch (java.sql.SQLException e) {
			Log.e("DB", "Can't create database", e);
			// Rethrown unchecked so the failure reaches whoever opened the database; when called
			// from onUpgrade, that method's catch-all stops it instead.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
	                      ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		try {
			// Runs first so tables new since oldVersion, such as work_order, exist before the
			// ALTER and DELETE steps touch them.
			onCreate(database, connectionSource);

			// Cases fall through so every later migration step is applied too
			switch (oldVersion) {
				case 1:
					try {
						database.execSQL(
								"ALTER TABLE t_Inventory ADD COLUMN function INT DEFAULT -1;");
					} catch (SQLException e) {
						e.printStackTrace();
					}
				case 2:
					// No try of its own here: a failure jumps to the outer catch and skips every
					// later step.
					database.execSQL("DELETE FROM t_SysUser;");
				case 3:
				case 4:
				case 5:
					try {
						// The three columns share one try, so if str1 already exists, str2 and
						// str3 are not attempted.
						database.execSQL("ALTER TABLE event_record add str1 VARCHAR(50)");
						database.execSQL("ALTER TABLE event_record add str2 VARCHAR(50)");
						database.execSQL("ALTER TABLE event_record add str3 VARCHAR(50)");
					} catch (SQLException e) {
						e.printStackTrace();
					}
				case 6:
				case 7:
					try {
						database.execSQL("ALTER TABLE t_TaskScanItem add arrAndDisp BOOLEAN");
					} catch (SQLException e) {
						e.printStackTrace();
					}
				case 8:
					// ScanRecordStatus.Download is put into the quoted value through its toString;
					// like case 2, this step has no try of its own.
					database.execSQL(String.format("DELETE FROM t_TaskScanItem WHERE itemStatus = '%s'", ScanRecordStatus.Download));
				case 9:
					dropDupChkAndCountTables(database, connectionSource);
				case 10:
					recreateUserTable(database, connectionSource);
				case 11:
					// Version 11 needs no change, so its step does nothing and the chain simply
					// continues.
					noOpUpgrade(database, connectionSource);
				case 12:
					deleteOrphanScanRecords(database, connectionSource);
				case 13:
					addScanCodeAndUserSiteColumns(database);
				case 14:
					addEventRecordStrColumns(database);
				case 15:
					addTransOrderCodeColumn(database);
				case 16:
					addConfirmMenuColumn(database);
				case 17:
					addProNameColumn(database);
				case 18:
					addDispSiteCodeColumn(database);
				case 19:
					addSiteStr4Column(database);
				case 20:
					addTailCarSortingColumn(database);
				case 21:
					addSendHubColumns(database);
			}

		} catch (Exception e) {
			// Because nothing is rethrown, onUpgrade returns normally and SQLite still records
			// newVersion, even when steps were skipped.
			e.printStackTrace();

			ErrorLogger.logError(e);
		}
	}

	private void addSiteStr4Column(SQLiteDatabase database) {
		try {
			// execSQL throws android.database.SQLException on an error such as a column that
			// already exists; each step catches only that type.
			database.execSQL("ALTER TABLE t_SysUser ADD siteStr4 VARCHAR(10);");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void addTailCarSortingColumn(SQLiteDatabase database) {
		try {
			database.execSQL("ALTER TABLE t_UnrecordedOrder ADD tailCarSorting INTEGER DEFAULT 0;");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void addSendHubColumns(SQLiteDatabase database){
		try {
			// If sendHubCode already exists, sendHubName is not attempted, since both share one
			// try.
			database.execSQL("ALTER TABLE t_UnrecordedOrder ADD sendHubCode VARCHAR(50);");
			database.execSQL("ALTER TABLE t_UnrecordedOrder ADD sendHubName VARCHAR(100);");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The two tables have a try block each, so a scan record table that already has scanCode does
	 * not keep the t_SyncDataInfo columns from being added.
	 */
	private void addScanCodeAndUserSiteColumns(SQLiteDatabase db) {
		try {
			db.execSQL("ALTER TABLE work_order_scan_record ADD scanCode VARCHAR(50);");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			db.execSQL("ALTER TABLE t_SyncDataInfo ADD userSiteCode VARCHAR(50)");
			db.execSQL("ALTER TABLE t_SyncDataInfo ADD userSiteName VARCHAR(50)");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void noOpUpgrade(SQLiteDatabase database,
	                         ConnectionSource connectionSource) {

	}

	private void deleteOrphanScanRecords(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			Log.i("TAG", "upgrade12_13");
			// Removes scan records whose localWorkOrderId matches no work_order row; a record with
			// a NULL localWorkOrderId is kept, because NULL NOT IN yields no match.
			database.execSQL("DELETE FROM work_order_scan_record WHERE localWorkOrderId NOT IN (SELECT localWorkOrderId FROM work_order);");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void dropDupChkAndCountTables(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// ignoreErrors=false makes dropTable throw when the drop fails, for example when the
			// table is already gone, and that error is only logged.
			TableUtils.dropTable(connectionSource, ScanDupChk.class, false);
			TableUtils.dropTable(connectionSource, ScanCount.class, false);
		} catch (SQLException e) {
			e.printStackTrace();

			ErrorLogger.logUpgradeError("upgrade9_10", e);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();

			ErrorLogger.logUpgradeError("upgrade9_10", e);
		}
	}

	private void recreateUserTable(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// Drop then create leaves User with an empty table built from the current entity
			// fields, so stored users are lost; if the drop throws, the create is skipped as well.
			TableUtils.dropTable(connectionSource, User.class, false);
			TableUtils.createTableIfNotExists(connectionSource, User.class);
		} catch (SQLException e) {
			e.printStackTrace();

			ErrorLogger.logUpgradeError("upgrade10_11", e);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
			ErrorLogger.logUpgradeError("upgrade10_11", e);
		}
	}


	/**
	 * All five share one try, so the first column that already exists stops the rest of str4 to
	 * str8.
	 */
	private void addEventRecordStrColumns(SQLiteDatabase database) {
		try {
			database.execSQL("ALTER TABLE event_record add str4 VARCHAR(50)");
			database.execSQL("ALTER TABLE event_record add str5 VARCHAR(50)");
			database.execSQL("ALTER TABLE event_record add str6 VARCHAR(50)");
			database.execSQL("ALTER TABLE event_record add str7 VARCHAR(50)");
			database.execSQL("ALTER TABLE event_record add str8 VARCHAR(50)");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void addTransOrderCodeColumn(SQLiteDatabase database) {
		try {
			database.execSQL("ALTER TABLE t_Change_Order ADD transOrderCode VARCHAR(50);");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	private void addConfirmMenuColumn(SQLiteDatabase database){
		try {
			// SQLite requires a non-null default when adding a NOT NULL column, hence default 0.
			database.execSQL("ALTER TABLE t_Scanned_Change_Order ADD confirmMenu INTEGER default 0 not null;");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	private void addProNameColumn(SQLiteDatabase database){
		try {
			database.execSQL("ALTER TABLE t_UnrecordedOrder ADD proName VARCHAR(50);");
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	private void addDispSiteCodeColumn(SQLiteDatabase database){
		try {
			database.execSQL("ALTER TABLE t_UnrecordedOrder ADD dispSiteCode VARCHAR(50);");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
