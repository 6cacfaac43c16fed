/*
 * Reads and writes DeliveryScanRecord rows in the local SQLite database through an ORMLite Dao
 * taken from the DbHelper this object holds since construction. Each public method catches
 * SQLException itself and answers with a fallback (0, null, -1, an empty list, or nothing) instead
 * of throwing, so callers cannot tell a failed query from an empty result. The table is kept
 * bounded from two sides: records in Scaned status are read in batches of at most 500, and rows
 * whose createdTime is at or before the six-day cutoff are deleted.
 */
package com.ixvoro.android.dcapp.cache;

import android.content.Context;
import android.util.Log;

import com.ixvoro.android.dcapp.cache.helper.DbHelper;
import com.ixvoro.android.dcapp.data.db.bean.DeliveryScanRecord;
import com.ixvoro.android.dcapp.data.enums.ScanRecordStatus;
import app.util.DateUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DeliveryScanRecordDao {
	private DbHelper dbHelper;
	private Context context;

	public DeliveryScanRecordDao(Context context) {
		this.context = context;
		// The helper is taken once here and kept for every later getDao call, unlike the other
		// daos which look it up per call.
		dbHelper= OpenHelperManager.getHelper(context,  DbHelper.class);
	}
	/**
	 * DbHelper.getDao turns a DAO creation failure into a RuntimeException, which the SQLException
	 * catches in this class do not stop.
	 */
	private Dao<DeliveryScanRecord, Long> getDao() {
		return dbHelper.getDao(DeliveryScanRecord.class);
	}

	public int deleteExpiredRecords() {
		int cnt = 0;
		try {
			// 删除超过6天的记录
			Dao<DeliveryScanRecord, Long> dao = this.getDao();
			// The cutoff is DateUtils.addDays applied to the current instant, and le below makes a
			// row created exactly at the cutoff count as expired.
			Date databaseKeepDate = DateUtils.addDays(new Date(), -6);
			DeleteBuilder<DeliveryScanRecord, Long> db = dao.deleteBuilder();
			Where<DeliveryScanRecord, Long> w = db.where();
			PreparedDelete<DeliveryScanRecord> pd = (PreparedDelete<DeliveryScanRecord>) w.le("createdTime", databaseKeepDate).prepare();
			int n = dao.delete(pd);
			cnt += n;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Returns 0 on failure, the same value as when no row was old enough.
		return cnt;
	}

	public DeliveryScanRecord findByCode(String code) {
		try {
			Dao<DeliveryScanRecord, Long> scanRecordDao = getDao();
			Where<DeliveryScanRecord, Long> w = scanRecordDao.queryBuilder().where();
			PreparedQuery<DeliveryScanRecord> pq = w.eq("code", code).prepare();
			// queryForFirst gives the first match or null; no order is set, so if several rows
			// share a code, which one comes back is up to the database.
			return scanRecordDao.queryForFirst(pq);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// null stands for both no match and a query error.
		return null;
	}

	public void save(DeliveryScanRecord record) {
		try {
			Dao<DeliveryScanRecord, Long> dao = this.getDao();
			// createOrUpdate updates when the record's id already exists and inserts otherwise, so
			// saving the same stored object twice does not add a second row.
			dao.createOrUpdate(record);
		} catch (SQLException e) {
			Log.e("TRANSFER", "error happens", e);
		}
	}
	public List<DeliveryScanRecord> findByTransOrderCode(String transOrderCode){
		try {
			Dao<DeliveryScanRecord, Long> dao = this.getDao();

			QueryBuilder<DeliveryScanRecord, Long> builder = dao.queryBuilder();
			// ascending=false puts the newest scanDate first.
			Where<DeliveryScanRecord, Long> where = builder.orderBy("scanDate", false).where();
			where.eq("transOrderCode", transOrderCode);
			PreparedQuery<DeliveryScanRecord> pq = where.prepare();
			return dao.query(pq);
		} catch (SQLException e) {
		 	 e.printStackTrace();
		}

		// A fresh ArrayList on failure, so callers can still add to the result.
		return new ArrayList<>();
	}
	public long countByTransOrderCode(String transOrderCode) {
		try {
			Dao<DeliveryScanRecord, Long> dao = this.getDao();
			QueryBuilder<DeliveryScanRecord, Long> qb = dao.queryBuilder();
			// setCountOf turns the statement into SELECT COUNT(*), which dao.countOf requires of
			// the prepared query.
			qb.setCountOf(true);
			Where<DeliveryScanRecord, Long> where = qb.where();
			PreparedQuery<DeliveryScanRecord> prepare = where.eq("transOrderCode", transOrderCode)
					.prepare();
			return dao.countOf(prepare);
		} catch (SQLException e) {}
		// -1 marks a failed count; a real count is never negative.
		return -1;
	}
	public List<DeliveryScanRecord> getPendingUploadRecords() {
		List<DeliveryScanRecord> records = null;

		try {
			Dao<DeliveryScanRecord,Long> recordDao = getDao();
			QueryBuilder<DeliveryScanRecord, Long> builder = recordDao.queryBuilder();
			// At most 500 rows per call with no order set, so which 500 are returned is up to the
			// database.
			Where<DeliveryScanRecord, Long> where = builder.limit(500L).where();
			where.eq("status", ScanRecordStatus.Scaned);
			records = where.query();

		} catch (SQLException e) {
			Log.e("", "getPendingUploadScanRecords-SQLException", e);
			// Collections.emptyList cannot be added to, unlike the list from a successful query.
			records = Collections.emptyList();
		}

		return records;
	}
}
