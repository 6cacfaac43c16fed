/*
 * Keeps work orders and their scan records in the local ORMLite database, getting the DbHelper
 * from OpenHelperManager for the stored Context on each call. Scans are written with
 * saveScanRecord. completeWorkOrder writes a completion record and marks the order DONE in one
 * step. listPendingUploadWorkOrders gathers unsent records under their orders, and
 * updateScanRecord and updateWorkOrder write back whatever the caller changed.
 * deleteExpiredRecords prunes old uploaded records and the orders they leave without records. Most
 * methods catch SQLException, log it and return null, zero, false or an empty list, so callers
 * cannot tell a failure from an empty result.
 */
package com.ixvoro.android.dcapp.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvoro.android.dcapp.helper.ScanCodeUtils;
import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.ixvoro.android.dcapp.data.db.bean.WorkOrder;
import com.ixvoro.android.dcapp.data.db.bean.WorkOrderScanRecord;
import com.ixvoro.android.dcapp.data.enums.BusinessOrigin;
import com.ixvoro.android.dcapp.data.enums.ScanCodeType;
import com.ixvoro.android.dcapp.data.enums.WorkOrderScanRecordStatus;
import com.ixvoro.android.dcapp.data.enums.WorkOrderStatus;
import com.ixvoro.android.dcapp.data.enums.WorkOrderType;
import com.ixvoro.android.dcapp.data.network.bean.TeamOperateRecord;
import com.ixvoro.android.dcapp.data.network.bean.WorkOrderScanStatistics;
import com.ixvoro.android.dcapp.cache.helper.DbHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import com.ixvoro.android.dcapp.util.ErrorLogger;
import app.util.DateUtils;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public class WorkOrderRecordDao {

    /**
     * Used only to look up the database helper, which happens again on every DAO request.
     */
    private Context context;

    public WorkOrderRecordDao(Context context) {
        this.context = context;
    }

    /**
     *  通过工单id获取工单信息
     * @param localWorkOrderId
     * @return
     */
    private WorkOrder findWorkOrderByLocalId(long localWorkOrderId) {
        // Returns the first order with this local id, or null both when there is none and when the
        // query fails.
        try {
            Dao<WorkOrder, Long> workOrderDao = getWorkOrderDao();
            QueryBuilder<WorkOrder, Long> qb = workOrderDao.queryBuilder();
            qb.where().eq("localWorkOrderId", localWorkOrderId);
            return qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
            return null;
        }
    }

    private Dao<WorkOrder, Long> getWorkOrderDao() {
        // Asks OpenHelperManager for the helper on every call instead of holding a reference.
        return OpenHelperManager.getHelper(context, DbHelper.class).getDao(WorkOrder.class);
    }

    /**
     * 扫描记录操作类
     * @return
     */
    private Dao<WorkOrderScanRecord, Long> getScanRecordDao() {
        return OpenHelperManager.getHelper(context, DbHelper.class).getDao(WorkOrderScanRecord.class);
    }

    /**
     * 删除过期的扫描记录及作业
     * @return 已经删除掉的记录数
     */
    public int deleteExpiredRecords() {
        try {
            return TransactionManager.callInTransaction(OpenHelperManager.getHelper(context, DbHelper.class).getConnectionSource(), new Callable<Integer>() {
                @Override
                public Integer call() throws SQLException {
                    // Six days back from now. For example, if it is noon on day 10, the cutoff is
                    // noon on day 4, and rows created at or before that moment (le) qualify.
                    Date cutoffDate = DateUtils.addDays(new Date(), -6);
                    int deletedCount = 0;

                    //1、删除已上传的扫描记录
                    Dao<WorkOrderScanRecord, Long> scanRecordDao = getScanRecordDao();
                    DeleteBuilder<WorkOrderScanRecord, Long> deleteBuilder = scanRecordDao.deleteBuilder();
                    // Only uploaded records are removed, so records still waiting for upload are
                    // kept however old they are.
                    PreparedDelete<WorkOrderScanRecord> preparedDelete = (PreparedDelete<WorkOrderScanRecord>) deleteBuilder.where().le("createTime", cutoffDate).and().eq("scanRecordStatus", WorkOrderScanRecordStatus.UPLOADED).prepare();
                    deletedCount += scanRecordDao.delete(preparedDelete);

                    //2、删除没有对应有扫描记录的作业
                    QueryBuilder<WorkOrderScanRecord, Long> qb = scanRecordDao.queryBuilder();
                    // Reads every scan record left after step one to collect the work order ids
                    // that are still referenced.
                    List<WorkOrderScanRecord> workOrderScanRecords = qb.query();
                    Set<Long> localWorkOrderIds = new HashSet<>();
                    for (WorkOrderScanRecord scanRecord : workOrderScanRecords) {
                        localWorkOrderIds.add(scanRecord.getLocalWorkOrderId());
                    }
                    Dao<WorkOrder, Long> workOrderDao = getWorkOrderDao();
                    DeleteBuilder<WorkOrder, Long> deleteBuilder2 = workOrderDao.deleteBuilder();
                    // An order is deleted only when it is older than the cutoff and no remaining
                    // record points at it. For example, an old order 5 that still has a pending
                    // record survives.
                    PreparedDelete<WorkOrder> preparedDelete2 = (PreparedDelete<WorkOrder>) deleteBuilder2.where().le("createTime", cutoffDate).and().notIn("localWorkOrderId", localWorkOrderIds).prepare();
                    deletedCount += workOrderDao.delete(preparedDelete2);
                    // The sum of both deletes. Any SQLException rolls back both deletes, and the
                    // method then returns 0.
                    return deletedCount;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
        }
        return 0;
    }

    /**
     * 查询某个小组在时间范围内的延误作业
     * @param operateUserWorkTeamId
     * @param todayFirstSecond
     * @param todayLastSecond
     * @return
     */
    public WorkOrder findDelayWorkOrder(long operateUserWorkTeamId, Date todayFirstSecond, Date todayLastSecond) {
        try {
            Dao<WorkOrder, Long> workOrderDao = getWorkOrderDao();
            QueryBuilder<WorkOrder, Long> qb = workOrderDao.queryBuilder();
            // createTime must lie in the half-open range from todayFirstSecond up to but not
            // including todayLastSecond.
            Where<WorkOrder, Long> where = qb.where();
            where.and(where.eq("workOrderType", WorkOrderType.DELAY),
                    where.eq("operateUserWorkTeamId", operateUserWorkTeamId),
                    where.eq("virtualWorkOrder", true),
                    where.ge("createTime", todayFirstSecond),
                    where.lt("createTime", todayLastSecond));
            return qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
            return null;
        }
    }

    public WorkOrder findVirtualWorkOrder(BusinessOrigin businessOrigin,
                                           String routineCarAttendanceCode,
                                           String preOrNextSiteCode,
                                           long currentUserId,
                                           Date todayFirstSecond, Date todayLastSecond) {
        try {
            Dao<WorkOrder, Long> workOrderDao = getWorkOrderDao();
            QueryBuilder<WorkOrder, Long> qb = workOrderDao.queryBuilder();
            Where<WorkOrder, Long> where = qb.where();
            where.and(where.eq("businessOrigin", businessOrigin),
                    where.eq("preOrNextSiteCode", preOrNextSiteCode),
                    where.eq("operateUserId", currentUserId),
                    where.eq("virtualWorkOrder", true),
                    where.ge("createTime", todayFirstSecond),
                    where.lt("createTime", todayLastSecond));
            // A null code is matched with IS NULL instead of eq, so orders without a code and
            // orders with a code never match each other.
            if (routineCarAttendanceCode == null) {
                where.and().isNull("routineCarAttendanceCode");
            }else {
                where.and().eq("routineCarAttendanceCode", routineCarAttendanceCode);
            }
            return qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
            return null;
        }
    }

    public WorkOrderScanRecord findTurnoverBoxScanRecord(Long localWorkOrderId, String transOrderCode) {
        // A null id or code returns null without querying.
        if (localWorkOrderId == null || transOrderCode == null) {
            return null;
        }
        try {
            Dao<WorkOrderScanRecord, Long> scanRecordDao = getScanRecordDao();
            Where<WorkOrderScanRecord, Long> where = scanRecordDao.queryBuilder().where();
            where.and(where.eq("subOrderVersionCode", transOrderCode),
                    where.eq("localWorkOrderId", localWorkOrderId),
                    where.eq("scanCodeType", ScanCodeType.TURNOVER_BOX),
                    where.eq("completeScanRecord", false));
            PreparedQuery<WorkOrderScanRecord> preparedQuery = where.prepare();
            return scanRecordDao.queryForFirst(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
        }
        return null;
    }

    public WorkOrderScanRecord findScanRecord(Long localWorkOrderId, String suborderCode, int versionId) {
        try {
            Dao<WorkOrderScanRecord, Long> scanRecordDao = getScanRecordDao();
            // versionId is compared as text, so version 3 matches the stored string "3".
            Where<WorkOrderScanRecord, Long> where = scanRecordDao.queryBuilder().where();
            where.and(where.eq("subOrderCode", suborderCode),
                    where.eq("localWorkOrderId", localWorkOrderId),
                    where.eq("subOrderVersionCode", String.valueOf(versionId)));
            PreparedQuery<WorkOrderScanRecord> preparedQuery = where.prepare();
            return scanRecordDao.queryForFirst(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
        }
        return null;
    }

    public List<WorkOrderScanRecord> listDistinctTransOrderCodes(long localWorkOrderId) {
        List<WorkOrderScanRecord> scanRecords = new ArrayList<>();
        try {
            Dao<WorkOrderScanRecord, Long> scanRecordDao = getScanRecordDao();
            QueryBuilder<WorkOrderScanRecord, Long> qb = scanRecordDao.queryBuilder();
            // With distinct and a single selected column, each returned record has only
            // transOrderCode filled, one record per distinct non-null code. A failure returns the
            // empty list.
            qb.distinct();
            qb.selectColumns("transOrderCode");
            Where<WorkOrderScanRecord, Long> where = qb.where();
            where.and(where.eq("localWorkOrderId", localWorkOrderId),
                    where.isNotNull("transOrderCode"));
            return qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
        }
        return scanRecords;
    }

    public List<WorkOrderScanRecord> listScanRecordsByTransOrder(long localWorkOrderId, String transOrderCode) {
        List<WorkOrderScanRecord> scanRecords = new ArrayList<>();
        try {
            Dao<WorkOrderScanRecord, Long> scanRecordDao = getScanRecordDao();
            QueryBuilder<WorkOrderScanRecord, Long> qb = scanRecordDao.queryBuilder();
            // Returns every record of the order that carries this code, or an empty list on
            // failure.
            Where<WorkOrderScanRecord, Long> where = qb.where();
            where.and(where.eq("localWorkOrderId", localWorkOrderId),
                    where.eq("transOrderCode", transOrderCode));
            return qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
        }
        return scanRecords;
    }

    public List<WorkOrder> listPinnedWorkOrders(BusinessOrigin businessOrigin,
                                                long operateUserId,
                                                Date startTime, Date endTime) {
        List<WorkOrder> workOrders = new ArrayList<>();
        try {
            Dao<WorkOrder, Long> workOrderDao = getWorkOrderDao();
            QueryBuilder<WorkOrder, Long> qb = workOrderDao.queryBuilder();
            // Only pinned virtual orders of this user and origin, created at or after startTime
            // and before endTime.
            Where<WorkOrder, Long> where = qb.where();
            where.and(where.eq("businessOrigin", businessOrigin),
                    where.eq("operateUserId", operateUserId),
                    where.eq("workOrderStatus", WorkOrderStatus.PIN),
                    where.eq("virtualWorkOrder", true),
                    where.ge("createTime", startTime),
                    where.lt("createTime", endTime));
            workOrders.addAll(qb.query());
        } catch (SQLException e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
        }
        return workOrders;
    }

    /**
     * 查询本班大票扫描记录+小票仿单-不重复
     * @param beginTime
     * @param endTime
     * @return
     */
    public List<TeamOperateRecord> listTeamOperateRecords(Date beginTime, Date endTime) {
        List<TeamOperateRecord> teamOperateRecords = new ArrayList<>();
        // The BETWEEN bounds in the raw SQL are strings in the format ORMLite stores createTime
        // in, so they take in the same scans as the Date-based query built below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS");
        String beginDateStr = sdf.format(beginTime);
        String endDateStr = sdf.format(endTime);
        try {
            List<WorkOrder> workOrders = new ArrayList<>();

            Dao<WorkOrder, Long> workOrderDao = getWorkOrderDao();
            Dao<WorkOrderScanRecord, Long> scanRecordDao = getScanRecordDao();
            QueryBuilder<WorkOrderScanRecord, Long> scanRecordQb = scanRecordDao.queryBuilder();
            scanRecordQb.distinct();
            scanRecordQb.selectColumns("localWorkOrderId");
            // Subquery of the distinct order ids that have scans created in the range. BETWEEN
            // includes both ends.
            scanRecordQb.where().between("createTime", beginTime, endTime);

            //2、查询所有此本班当中产生过的作业
            QueryBuilder<WorkOrder, Long> workOrderQb = workOrderDao.queryBuilder();
            // Limits the result to the current user's orders. The IN takes the subquery, so the
            // filtering runs inside one SQL statement.
            workOrderQb.where().eq("operateUserId", UserPrefs.getUserId())
                    .and()
                    .in("localWorkOrderId", scanRecordQb);
            workOrders.addAll(workOrderQb.query());

            //3、查询此本班当中产生过的作业的统计数量
            for (WorkOrder workOrder : workOrders) {
                TeamOperateRecord teamOperateRecord = new TeamOperateRecord();
                teamOperateRecord.setPreOrNextSiteName(workOrder.getPreOrNextSiteName());
                teamOperateRecord.setScanTypeId(workOrder.getWorkOrderType().getId());
                // For each order, counts distinct sub-order and trans-order codes scanned in the
                // same range. COUNT ignores NULL codes, so unset codes add nothing.
                String sql = String.format("SELECT COUNT(DISTINCT subOrderCode) AS totalSubOrderNum," +
                                " COUNT(DISTINCT transOrderCode) AS totalTransOrderNum" +
                                " FROM work_order_scan_record WHERE localWorkOrderId = %1$s" +
                                " AND createTime BETWEEN '%2$s' AND '%3$s'",
                        workOrder.getLocalWorkOrderId(),
                        beginDateStr, endDateStr);
                SQLiteDatabase dbase = OpenHelperManager.getHelper(context, DbHelper.class).getReadableDatabase();
                Cursor cursor = dbase.rawQuery(sql, null);
                // An aggregate query always returns exactly one row, so moveToNext lands on the
                // counts even when the order has no scans (both are then 0).
                cursor.moveToNext();
                teamOperateRecord.setSubTransOrderNum(String.valueOf(cursor.getInt(0)));
                teamOperateRecord.setTransOrderNum(String.valueOf(cursor.getInt(1)));
                cursor.close();
                // Weight is always reported as "0".
                teamOperateRecord.setWeightNum("0");
                teamOperateRecords.add(teamOperateRecord);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
        }
        return teamOperateRecords;
    }

    public void saveScanRecord(WorkOrderScanRecord workOrderScanRecord) {
        try {
            Dao<WorkOrderScanRecord, Long> scanRecordDao = getScanRecordDao();
            scanRecordDao.create(workOrderScanRecord);
        } catch (SQLException e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
        }
    }

    public boolean completeWorkOrder(final WorkOrder workOrder) {
        try {
            // The completion scan record and the status change to DONE are written together: a
            // failed write rolls both back and callers get false.
            return TransactionManager.callInTransaction(OpenHelperManager.getHelper(context, DbHelper.class).getConnectionSource(), new Callable<Boolean>() {
                @Override
                public Boolean call() throws SQLException {
                    // The completion record is built from the order before the order's time and
                    // status are changed in memory and updated.
                    WorkOrderScanRecord completeScanRecord = ScanCodeUtils.createCompleteScanRecord(workOrder);
                    getScanRecordDao().create(completeScanRecord);
                    workOrder.setCompleteTime(new Date());
                    workOrder.setWorkOrderStatus(WorkOrderStatus.DONE);
                    getWorkOrderDao().update(workOrder);
                    return true;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
            return false;
        }
    }

    /**
     * 查询未同步的条目
     * @return
     */
    public long countPendingUploadRecords() {
        try {
            Dao<WorkOrderScanRecord, Long> scanRecordDao = getScanRecordDao();
            QueryBuilder<WorkOrderScanRecord, Long> qb = scanRecordDao.queryBuilder();
            // Completion records are excluded, so only real scans waiting for upload are counted.
            qb.setCountOf(true);
            Where<WorkOrderScanRecord, Long> where = qb.where();
            where.and(where.eq("scanRecordStatus", WorkOrderScanRecordStatus.PENDING_UPLOAD),
                    where.eq("completeScanRecord", false));
            return qb.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
        }
        return 0;
    }

    public void updateWorkOrder(WorkOrder workOrder) {
        try {
            Dao<WorkOrder, Long> workOrderDao = getWorkOrderDao();
            workOrderDao.update(workOrder);
        } catch (SQLException e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
        }
    }

    public WorkOrderScanStatistics getScanStatistics(Long localWorkOrderId, String transOrderCode) {
        WorkOrderScanStatistics statistics = new WorkOrderScanStatistics();
        try {
            // 运单号通过参数绑定传入
            String sql = String.format("select \n" +
                            "(select count(DISTINCT subOrderCode) from work_order_scan_record where localWorkOrderId=%1$s and completeScanRecord=0 and (scanCodeType='%4$s' or scanCodeType='%5$s' or scanCodeType='%6$s')) as woScannedAmount,\n" +
                            "(select count(DISTINCT subOrderCode) from work_order_scan_record where localWorkOrderId=%1$s and scanRecordStatus='%2$s' and completeScanRecord=0) as woUploadedAmount,\n" +
                            "(select count(DISTINCT subOrderCode) from work_order_scan_record where localWorkOrderId=%1$s and transOrderCode=?) as tsoScannedAmount,\n" +
                            "(select amount from t_TransOrderBriefInfo where code=?) as tsoSuborderAmount,\n" +
                            "(select weight from t_TransOrderBriefInfo where code=?) as tsoWeight\n",
                    localWorkOrderId,
                    WorkOrderScanRecordStatus.UPLOADED,
                    transOrderCode,
                    ScanCodeType.SUB_ORDER_22,
                    ScanCodeType.RECEIPT,
                    ScanCodeType.ROLL_CONTAINER_SEAL);
            // String.valueOf turns a null code into the text "null", which is then bound like any
            // other code.
            String code = String.valueOf(transOrderCode);
            ErrorLogger.logMessage("sql=" + sql);
            SQLiteDatabase dbase = OpenHelperManager.getHelper(context, DbHelper.class).getReadableDatabase();
            // Binds the same code to all three ? placeholders, in order.
            Cursor cursor = dbase.rawQuery(sql, new String[]{code, code, code});//根据sql查询返回Cursor类型
            cursor.moveToNext();
            ErrorLogger.logMessage("Cursor=" + cursor);
            statistics.setWoScannedAmount(cursor.getInt(0));
            statistics.setWoUploadedAmount(cursor.getInt(1));
            statistics.setTsoScannedAmount(cursor.getInt(2));
            statistics.setTsoSuborderAmount(cursor.getInt(3));
            statistics.setTsoWeight(cursor.getDouble(4));
            cursor.close();//关闭资源
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statistics;
    }

    public Long countPendingUploadByTransOrder(long localWorkOrderId, String transOrderCode) {
        try {
            Dao<WorkOrderScanRecord, Long> scanRecordDao = getScanRecordDao();
            QueryBuilder<WorkOrderScanRecord, Long> qb = scanRecordDao.queryBuilder();
            qb.setCountOf(true);
            Where<WorkOrderScanRecord, Long> where = qb.where();
            where.and(where.eq("localWorkOrderId", localWorkOrderId),
                    where.eq("transOrderCode", transOrderCode),
                    where.eq("scanRecordStatus", WorkOrderScanRecordStatus.PENDING_UPLOAD));
            return qb.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
        }
        return 0L;
    }

    public List<WorkOrder> listPendingUploadWorkOrders() {
        List<WorkOrder> workOrders = new ArrayList<>();
        try {
            Dao<WorkOrderScanRecord, Long> dao = getScanRecordDao();
            QueryBuilder<WorkOrderScanRecord, Long> qb = dao.queryBuilder();
            // Sorting by order id and then createTime keeps each order's records in creation order
            // when they are grouped below.
            qb.orderBy("localWorkOrderId", true);
            qb.orderBy("createTime", true);
            qb.where().eq("scanRecordStatus", WorkOrderScanRecordStatus.PENDING_UPLOAD);
            List<WorkOrderScanRecord> scanRecords = qb.query();

            Map<Long, WorkOrder> workOrderMap = new HashMap<>();
            // i is incremented after each record that is attached to an order, and the loop breaks
            // once it passes 100. Starting at 1, the 100th attached record raises it to 101, so at
            // most 100 records are gathered per call.
            int i = 1;
            for (WorkOrderScanRecord scanRecord : scanRecords) {
                WorkOrder workOrder = workOrderMap.get(scanRecord.getLocalWorkOrderId());
                if (workOrder == null) {
                    workOrder = findWorkOrderByLocalId(scanRecord.getLocalWorkOrderId());
                    // Records whose order no longer exists are skipped and do not count toward the
                    // limit. Such an order is looked up again for each of its records, since
                    // nothing is cached for it.
                    if (workOrder == null) {
                        continue;
                    }
                    workOrderMap.put(scanRecord.getLocalWorkOrderId(), workOrder);
                    workOrders.add(workOrder);
                }
                // Completion records and ordinary scans go into separate lists on the order object
                // read here.
                if (scanRecord.isCompleteScanRecord()) {
                    workOrder.getCompleteScanRecords().add(scanRecord);
                }else {
                    workOrder.getPendingUploadScanRecords().add(scanRecord);
                }
                if (++i > 100) {
                    break;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
        }
        return workOrders;
    }

    public void saveWorkOrder(WorkOrder workOrder) {
        try {
            Dao<WorkOrder, Long> workOrderDao = getWorkOrderDao();
            // Always inserts a new row, and a failure is only logged.
            workOrderDao.create(workOrder);
        } catch (SQLException e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
        }
    }

    public void updateScanRecord(WorkOrderScanRecord scanRecord) {
        try {
            Dao<WorkOrderScanRecord, Long> scanRecordDao = getScanRecordDao();
            // Writes the record back by its id.
            scanRecordDao.update(scanRecord);
        } catch (SQLException e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
        }
    }
}
