/*
 * Reads and writes two ORMLite tables, change orders and scanned change orders, through DAOs taken
 * from the DbHelper that OpenHelperManager supplies for the stored Context. Change orders are only
 * read, looked up by trans order code. Scanned change orders are inserted once per combination of
 * cargo, version, type and confirm menu, given a status in batches, listed while their status is
 * 0, and purged after three days. Each public method catches database errors itself and returns an
 * empty or zero result, or nothing, instead of throwing.
 */
package com.ixvoro.android.dcapp.cache;

import android.content.Context;
import android.util.Log;

import com.ixvoro.android.dcapp.data.db.bean.ChangeOrder;
import com.ixvoro.android.dcapp.data.db.bean.ScannedChangeOrder;
import com.ixvoro.android.dcapp.cache.helper.DbHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * change order 数据库缓存
 */
public class ChangeOrderDbSource {
    private static final String TAG = "ChangeOrderDbSource";
    private Context context;

    public ChangeOrderDbSource(Context context) {
        this.context = context;
    }

    /**
     * Deletes every scanned change order whose createdTime is at or before the same clock time
     * three days ago, and returns how many rows went; returns 0 when the delete fails.
     */
    public int deleteExpiredScannedChangeOrders() {
        try {
            Dao<ScannedChangeOrder, String> dao = getScannedChangeOrderDao();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
            // records older than three days are expired
            calendar.set(Calendar.DAY_OF_MONTH, currentDay - 3);
            // Calendar is lenient by default, so a day below 1 rolls back into the previous month:
            // on the 2nd the day becomes -1, which resolves to the second-to-last day of the prior
            // month, still three days back.
            Date expiredDate = calendar.getTime();

            DeleteBuilder<ScannedChangeOrder, String> deleteBuilder = dao.deleteBuilder();
            // le makes the boundary inclusive, and the time of day comes from now rather than
            // midnight.
            deleteBuilder.where().le("createdTime", expiredDate);
            int deletedCount = deleteBuilder.delete();
            Log.e(TAG, "deleteExpiredScannedChangeOrders, delete number = " + deletedCount);
            return deletedCount;
        } catch (SQLException e) {
            Log.e(TAG, "deleteExpiredScannedChangeOrders fail", e);
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The matches are copied into a fresh list, so callers always get a non-null list, empty when
     * nothing matches or the query fails.
     */
    public List<ChangeOrder> getChangeOrdersByTransOrderCode(String transOrderCode) {
        List<ChangeOrder> changeOrderList = new ArrayList<ChangeOrder>();
        try {
            Dao<ChangeOrder, Long> changeOrderDao = getChangeOrderDao();
            Where where = changeOrderDao.queryBuilder().where();
            where.eq("transOrderCode", transOrderCode);
            changeOrderList.addAll(where.query());
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
        }
        return changeOrderList;
    }

    /**
     * Inserts the given object only when no row has the same cargoId, version, changeOrderType and
     * confirmMenu, so repeated scans of the same order leave a single row; failures are printed,
     * not thrown.
     */
    public void saveScannedChangeOrder(ScannedChangeOrder scannedChangeOrder) {
        try {
            Dao<ScannedChangeOrder, String> dao = getScannedChangeOrderDao();
            Where where = dao.queryBuilder().where();
            where.eq("cargoId", scannedChangeOrder.getCargoId()).and()
                    .eq("version", scannedChangeOrder.getVersion()).and()
                    .eq("changeOrderType", scannedChangeOrder.getChangeOrderType()).and()
                    .eq("confirmMenu", scannedChangeOrder.getConfirmMenu());
            ScannedChangeOrder record = (ScannedChangeOrder) where.queryForFirst();
            if (record != null) {
                Log.e(TAG, "specific ScannedChangeOrder record existed");
            } else {
                int createRst = dao.create(scannedChangeOrder);
                Log.e(TAG, (createRst == 1 ? "create ScannedChangeOrder Success" : "create ScannedChangeOrder Fail"));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
        }
    }

    /**
     * Sets status on every row matching each order's cargoId and version, one UPDATE per order
     * inside a single transaction; an exception in any update rolls the whole batch back and is
     * then only logged.
     */
    public void updateScannedChangeOrdersStatus(final List<ScannedChangeOrder> scannedOrders, final int status) {
        try {
            final Dao<ScannedChangeOrder, String> dao = getScannedChangeOrderDao();
            final ConnectionSource connectionSource = OpenHelperManager.getHelper(context, DbHelper.class).getConnectionSource();
            TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    for (int i = 0; i < scannedOrders.size(); i++) {
                        ScannedChangeOrder scannedOrder = scannedOrders.get(i);
                        // A new builder for each order keeps the where clause from piling up
                        // conditions from earlier iterations.
                        UpdateBuilder updateBuilder = dao.updateBuilder();
                        updateBuilder.updateColumnValue("status", status);
                        updateBuilder.where().eq("cargoId", scannedOrder.getCargoId()).and().eq("version", scannedOrder.getVersion());
                        PreparedUpdate updateOrder = updateBuilder.prepare();
                        // One order can match several rows, e.g. two scans of the same cargo and
                        // version with different types both receive the new status.
                        int updateNumber = dao.update(updateOrder);
                        Log.e(TAG, (updateNumber > 0 ? "update item successful, number =" + updateNumber : "update item fail"));
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            Log.e(TAG, "updateScannedChangeOrdersStatus fail", e);
            e.printStackTrace();
        } catch (RuntimeException runtimeException) {
            Log.e(TAG, "updateScannedChangeOrdersStatus fail", runtimeException);
            runtimeException.printStackTrace();
        }
    }

    /**
     * Status 0 is the value treated as pending; on failure an empty list is returned, not null.
     */
    public List<ScannedChangeOrder> getPendingScannedChangeOrders() {
        try {
            Dao<ScannedChangeOrder, String> dao = getScannedChangeOrderDao();
            Where where = dao.queryBuilder().where();
            where.eq("status", 0);
            return where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
        }
        return new ArrayList<ScannedChangeOrder>(0);
    }

    /**
     * Each call asks OpenHelperManager for the DbHelper bound to the stored Context and returns
     * its DAO keyed by Long.
     */
    public Dao<ChangeOrder, Long> getChangeOrderDao() {
        return OpenHelperManager.getHelper(context, DbHelper.class).getDao(ChangeOrder.class);
    }


    public Dao<ScannedChangeOrder, String> getScannedChangeOrderDao() {
        return OpenHelperManager.getHelper(context, DbHelper.class).getDao(ScannedChangeOrder.class);
    }


}
