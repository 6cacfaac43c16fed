/*
 * Stores TransOrderBriefInfo rows looked up by code: findByCode reads one, save inserts or
 * updates, and deleteExpiredRecords drops rows whose createdTime is at or before a three-day
 * cutoff. Each call fetches the helper anew through getDao, and SQL failures are printed and
 * answered with null, 0 or no change.
 */
package com.ixvoro.android.dcapp.cache;

import android.content.Context;

import com.ixvoro.android.dcapp.cache.helper.DbHelper;
import com.ixvoro.android.dcapp.data.db.bean.TransOrderBriefInfo;
import app.util.DateUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Date;

public class TransOrderBriefInfoDao {
	Context context;

	public TransOrderBriefInfoDao(Context context) {
		this.context = context;
	}

	public int deleteExpiredRecords() {
		int cnt = 0;
		try {
			// 删除超过3天的记录
			Dao<TransOrderBriefInfo, Long> dao = this.getDao();
			// Three-day window, shorter than the six kept for delivery scan records; le makes a
			// row created exactly at the cutoff expired.
			Date databaseKeepDate = DateUtils.addDays(new Date(), -3);
			DeleteBuilder<TransOrderBriefInfo, Long> db = dao.deleteBuilder();
			Where<TransOrderBriefInfo, Long> w = db.where();
			PreparedDelete<TransOrderBriefInfo> pd = (PreparedDelete<TransOrderBriefInfo>) w.le("createdTime", databaseKeepDate).prepare();
			int n = dao.delete(pd);
			cnt += n;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return cnt;
	}

	public TransOrderBriefInfo findByCode(String code) {
		try {
			Dao<TransOrderBriefInfo, Long> dao = getDao();
			QueryBuilder<TransOrderBriefInfo, Long> qb = dao.queryBuilder();
			Where<TransOrderBriefInfo, Long> w = qb.where();
			PreparedQuery<TransOrderBriefInfo> pq = w.eq("code", code).prepare();
			// First row with this code, or null; null also covers a query error.
			return dao.queryForFirst(pq);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return null;
	}

	public void save(TransOrderBriefInfo tki) {
		try {
			Dao<TransOrderBriefInfo, Long> dao = getDao();
			// createOrUpdate updates when the id already exists, so re-saving a record that
			// carries its id does not add a row.
			dao.createOrUpdate(tki);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public Dao<TransOrderBriefInfo, Long> getDao() {
		// DbHelper.getDao throws RuntimeException on failure, which passes through the
		// SQLException catches of the methods above.
		DbHelper dbHelper = OpenHelperManager.getHelper(context, DbHelper.class);
		return dbHelper.getDao(TransOrderBriefInfo.class);
	}

}
