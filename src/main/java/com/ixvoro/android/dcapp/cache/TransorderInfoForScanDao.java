/*
 * Provides only expiry cleanup for TransorderInfoForScan rows: deleteExpiredRecords removes rows
 * whose createdTime is at or before a one-day cutoff and returns how many went, or 0 if the delete
 * fails.
 */
package com.ixvoro.android.dcapp.cache;

import android.content.Context;

import com.ixvoro.android.dcapp.cache.helper.DbHelper;
import com.ixvoro.android.dcapp.data.db.bean.TransorderInfoForScan;
import app.util.DateUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Date;

public class TransorderInfoForScanDao {
	Context context;
	public TransorderInfoForScanDao(Context context) {
		this.context = context;
	}
	public int deleteExpiredRecords(){
		int cnt = 0;
		try{
			// 删除超过1天的记录
			Dao<TransorderInfoForScan, Long> dao = this.getDao();
			// One-day window, the shortest of these cache tables; because of le, a row created
			// exactly at the cutoff is deleted.
			Date databaseKeepDate = DateUtils.addDays(new Date(), -1);
			DeleteBuilder<TransorderInfoForScan, Long> db = dao.deleteBuilder();
			Where<TransorderInfoForScan, Long> w = db.where();
			PreparedDelete<TransorderInfoForScan> pd = (PreparedDelete<TransorderInfoForScan>) w.le("createdTime", databaseKeepDate).prepare();
			int n = dao.delete(pd);
			cnt += n;
		}catch(SQLException e){
			e.printStackTrace();
		}
		return cnt;
	}

	public Dao<TransorderInfoForScan, Long> getDao() {
		// Looked up per call; a DAO creation failure surfaces as RuntimeException, outside the
		// SQLException catch in deleteExpiredRecords.
		DbHelper dbHelper = OpenHelperManager.getHelper(context, DbHelper.class);
		return dbHelper.getDao(TransorderInfoForScan.class);
	}
}
