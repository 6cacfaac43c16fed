/*
 * Keeps UnrecordedOrder rows. Each method gets its DAO from DbHelper through OpenHelperManager. It
 * offers insert, lookup by transOrderCode, and deletion of rows older than a cutoff.
 */
package com.ixvoro.android.dcapp.cache;

import android.content.Context;

import com.ixvoro.android.dcapp.cache.helper.DbHelper;
import com.ixvoro.android.dcapp.data.db.bean.UnrecordedOrder;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Date;

import app.util.DateUtils;

public class UnrecordedOrderDao {
    private Context context;

    public UnrecordedOrderDao(Context context) {
        this.context = context;
    }

    public int deleteExpiredOrders() {
        int count = 0;
        try {
            Dao<UnrecordedOrder, Long> dao = OpenHelperManager.getHelper(this.context, DbHelper.class).getDao(UnrecordedOrder.class);
            Where<UnrecordedOrder, Long> where = dao.deleteBuilder().where();
            where.le("createdTime", DateUtils.addDays(new Date(), -3));
            PreparedDelete<UnrecordedOrder> preparedDelete = (PreparedDelete<UnrecordedOrder>) where.prepare();
            return dao.delete(preparedDelete);
        } catch (SQLException e) {
            e.printStackTrace();
            return count;
        }
    }

    public UnrecordedOrder findByTransOrderCode(String transOrderCode) {
        try {
            // Returns the first row with this transOrderCode, or null when none exists or the
            // query fails.
            return getDao().queryForFirst(getDao().queryBuilder().where().eq("transOrderCode", transOrderCode).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void saveOrder(UnrecordedOrder order) {
        try {
            // Uses a plain create, not createOrUpdate, so saving an order that is already stored
            // is not turned into an update. Errors are only printed.
            getDao().create(order);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Public, so callers can run their own queries on the same table.
     */
    public Dao<UnrecordedOrder, Long> getDao() {
        return OpenHelperManager.getHelper(this.context, DbHelper.class).getDao(UnrecordedOrder.class);
    }
}
