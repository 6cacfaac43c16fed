/*
 * Keeps EventRecord rows in the local database for upload: save inserts one,
 * getNeedUploadEventRecords reads up to 50 NOT_UPLOAD rows in id order, markUploaded writes
 * caller-changed records back in one transaction, and deleteExpiredEventRecords removes rows whose
 * eventTime is three or more days past. A DbHelper lookup is made on every getDao call rather than
 * held. Failures are logged and turned into false, 0 or an empty list.
 */
package com.ixvoro.android.dcapp.cache;

import android.content.Context;
import android.util.Log;

import com.ixvoro.android.dcapp.cache.helper.DbHelper;
import com.ixvoro.android.dcapp.data.db.bean.EventRecord;
import com.ixvoro.android.dcapp.data.enums.EventStatus;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class EventRecordDao {
	private Context context;

	public EventRecordDao(Context context) {
		this.context = context;
	}

	public int deleteExpiredEventRecords() {
		int n =0;
		try {
			Dao<EventRecord, Long> dao = this.getDao();
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date());
			// Calendar is lenient by default, so going below day 1 rolls into the previous month:
			// on 2 March a common year gives day -1 of March, which is 27 February.
			cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 3);
			Date expired = cal.getTime();
			DeleteBuilder<EventRecord, Long> db = dao.deleteBuilder();
			// The time of day from new Date() is kept, so the cutoff is the same clock time three
			// days back, and le also deletes an event at exactly that instant.
			db.where().le("eventTime", expired);
			//  删除语句执行
			n = db.delete();
			Log.e("EventRecordDbSource", "deleteExpiredEventRecords, delete number = " + n);
		} catch (SQLException e) {
			Log.e("EventRecordDbSource", "deleteExpiredEventRecords fail", e);

			e.printStackTrace();
		}
		return n;
	}

	public boolean save(EventRecord eventRecord) {
		// A null record is refused up front and reported as false.
		if (eventRecord == null)
			return false;
		try {
			Dao<EventRecord, Long> dao = this.getDao();
			// create only inserts and never updates; stored records are changed through
			// markUploaded.
			dao.create(eventRecord);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 更新eventRecord的状态 (each record keeps the status its caller set)
	 */
	public boolean markUploaded(final List<EventRecord> records){
		try {
			final Dao<EventRecord, Long> dao = this.getDao();
			// All updates run in one transaction: a SQLException from any update rolls back the
			// earlier ones and the method returns false.
			TransactionManager.callInTransaction(
					OpenHelperManager.getHelper(context, DbHelper.class)
							.getConnectionSource(), new Callable<Void>() {

						@Override
						public Void call() throws SQLException {
							for (EventRecord eventRecord : records) {
								// update matches rows by id, so each record must carry the id it
								// was stored with.
								dao.update(eventRecord);
							}
							return null;
						}
					});
			return true;
		} catch (SQLException e) {
			Log.e("EventRecordDbSource", "updateScannedChangeOrdersStatus fail", e);

			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取将要上传的eventRecords
	 */
	public List<EventRecord> getNeedUploadEventRecords(){
		List<EventRecord> list = new ArrayList<EventRecord>();
		try {
			Dao<EventRecord, Long> dao = getDao();
			// Batch of at most 50; the orderBy set below, after where, still applies because
			// where.prepare() prepares the whole builder.
			QueryBuilder<EventRecord, Long> qb = dao.queryBuilder().limit(50L);
			Where<EventRecord, Long> where = qb.where();
			where.eq("status",EventStatus.NOT_UPLOAD);
			qb.orderBy("id", true);// False to sort in descending order
			PreparedQuery<EventRecord> pq = where.prepare();
			List<EventRecord> local = dao.query(pq);
			if (local != null) {
				list = local;
			}
		} catch (Exception e) {
			Log.e("EventRecordDbSource", "getNeedUploadEventRecords fail", e);
		}
		return list;
	}

	public Dao<EventRecord, Long> getDao() {
		// A fresh lookup on each call instead of a held helper as in DeliveryScanRecordDao.
		DbHelper dbHelper = OpenHelperManager.getHelper(context, DbHelper.class);
		return dbHelper.getDao(EventRecord.class);
	}
}
