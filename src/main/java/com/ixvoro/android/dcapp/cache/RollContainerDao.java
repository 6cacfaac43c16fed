/*
 * Reads and writes roll-container work orders and their scan records through two ORMLite DAOs.
 * Both come from one DbHelper obtained in the constructor. Scan records point to their work order
 * by roll_container_work_order_id. getPendingUploadWorkOrders joins the two in memory: it loads
 * each order once with findWorkOrderById and attaches the matching scan records to it. Lookups
 * return null, or an empty mutable list, on SQLException.
 */
package com.ixvoro.android.dcapp.cache;

import android.content.Context;
import android.util.Log;

import com.ixvoro.android.dcapp.cache.helper.DbHelper;
import com.ixvoro.android.dcapp.data.db.bean.RollContainerScanRecord;
import com.ixvoro.android.dcapp.data.db.bean.RollContainerWorkOrder;
import com.ixvoro.android.dcapp.data.enums.ScanRecordStatus;
import com.ixvoro.android.dcapp.data.enums.TaskStatus;
import com.ixvoro.android.dcapp.ui.rollcontainer.SealAction;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RollContainerDao {
    private Context context;
    private DbHelper helper;

    public RollContainerDao(Context context) {
        this.context = context;
        // The helper is fetched once here and reused by both DAO getters, unlike the per-call
        // lookups in MemberDao.
        this.helper = OpenHelperManager.getHelper(context, DbHelper.class);
    }

    private Dao<RollContainerScanRecord, Long> getScanRecordDao() {
        return this.helper.getDao(RollContainerScanRecord.class);
    }

    private Dao<RollContainerWorkOrder, Long> getWorkOrderDao() {
        return this.helper.getDao(RollContainerWorkOrder.class);
    }

    public RollContainerScanRecord findScanRecord(String subCode, Long workOrderId, boolean cancel) {
        try {
            Dao<RollContainerScanRecord, Long> dao = getScanRecordDao();
            Where<RollContainerScanRecord, Long> where = dao.queryBuilder().where();
            where.eq("sub_code", subCode).and().eq("roll_container_work_order_id", workOrderId).and().eq("cancel_flag", cancel).and().eq("valid", true);
            PreparedQuery<RollContainerScanRecord> query = where.prepare();
            return dao.queryForFirst(query);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public RollContainerWorkOrder findWorkOrderById(Long id) {
        try {
            return getWorkOrderDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public RollContainerWorkOrder findWorkOrderBySealCode(String sealCode, SealAction sealAction) {
        RollContainerWorkOrder rollContainerWorkOrder;
        try {
            Where<RollContainerWorkOrder, Long> where = getWorkOrderDao().queryBuilder().where();
            where.eq("seal_code", sealCode).and().eq("operate_type", sealAction);
            rollContainerWorkOrder = where.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            rollContainerWorkOrder = null;
        }
        return rollContainerWorkOrder;
    }

    // Groups scanned-but-not-uploaded records under their work orders.
    public List<RollContainerWorkOrder> getPendingUploadWorkOrders() {
        List<RollContainerWorkOrder> result;
        try {
            Dao<RollContainerScanRecord, Long> dao = getScanRecordDao();
            QueryBuilder<RollContainerScanRecord, Long> query = dao.queryBuilder();
            // The 200-row limit applies to scan records, not orders. With 250 scanned records,
            // only the first 200 in order-id then scan-time order are grouped, so the last order
            // can be partly filled. Sorting by scan_time adds each order's records in scan order.
            query.limit(200L);
            query.orderBy("roll_container_work_order_id", true);
            query.orderBy("scan_time", true);
            Where<RollContainerScanRecord, Long> where = query.where();
            where.eq("status", ScanRecordStatus.Scaned);
            List<RollContainerScanRecord> rollContainerScanRecords = where.query();
            Map<Long, RollContainerWorkOrder> map = new HashMap<>();
            for (RollContainerScanRecord scanRecord : rollContainerScanRecords) {
                RollContainerWorkOrder workOrder = map.get(scanRecord.getRollContainerWorkOrderId());
                // Each work order is loaded once and cached in the map; a record whose order is
                // missing or fails to load is skipped.
                if (workOrder == null) {
                    workOrder = findWorkOrderById(scanRecord.getRollContainerWorkOrderId());
                    if (workOrder == null) {
                        continue;
                    }
                    map.put(scanRecord.getRollContainerWorkOrderId(), workOrder);
                }
                workOrder.getScanRecordList().add(scanRecord);
            }
            // The result follows HashMap iteration order, not work-order id. On failure the method
            // returns the immutable Collections.emptyList().
            result = new ArrayList<>(map.values());
        } catch (SQLException e) {
            Log.e("", "getPendingUploadRollContainerWorkOrders-SQLException", e);
            result = Collections.emptyList();
        }
        return result;
    }

    public List<RollContainerWorkOrder> findInProgressWorkOrders(SealAction sealAction) {
        List<RollContainerWorkOrder> result = new ArrayList<>();
        try {
            Dao<RollContainerWorkOrder, Long> dao = getWorkOrderDao();
            Where<RollContainerWorkOrder, Long> where = dao.queryBuilder().where();
            where.eq("task_status", TaskStatus.InProgress).and().eq("operate_type", sealAction);
            List<RollContainerWorkOrder> workOrders = where.query();
            if (workOrders != null) {
                result.addAll(workOrders);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public List<RollContainerScanRecord> findValidScanRecords(Long workOrderId, boolean cancelFlag) {
        List<RollContainerScanRecord> result = new ArrayList<>();
        try {
            Dao<RollContainerScanRecord, Long> dao = getScanRecordDao();
            // Valid records only, sorted by scan_time ascending. Returns an empty list on failure.
            Where<RollContainerScanRecord, Long> where = dao.queryBuilder().orderBy("scan_time", true).where();
            where.eq("roll_container_work_order_id", workOrderId).and().eq("cancel_flag", cancelFlag).and().eq("valid", true);
            List<RollContainerScanRecord> scanRecords = where.query();
            if (scanRecords != null) {
                result.addAll(scanRecords);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void saveScanRecord(RollContainerScanRecord scanRecord) {
        try {
            // createOrUpdate inserts when the record's id is not yet stored and updates it
            // otherwise. Failures are only logged at debug level.
            getScanRecordDao().createOrUpdate(scanRecord);
        } catch (SQLException e) {
            Log.d("ROLL_CONTAINER_SEAL", "error happens", e);
        }
    }

    public void saveWorkOrder(RollContainerWorkOrder workOrder) {
        try {
            // Same create-or-update rule as saveScanRecord. An SQLException is swallowed, so the
            // caller cannot tell whether the order was stored.
            getWorkOrderDao().createOrUpdate(workOrder);
        } catch (SQLException e) {
        }
    }

    public boolean hasCompleteScan(Long workOrderId) {
        try {
            Where<RollContainerScanRecord, Long> where = getScanRecordDao().queryBuilder().where();
            where.eq("roll_container_work_order_id", workOrderId).and().eq("sub_code", "COMPLETE");
            if (where.queryForFirst() != null) {
                return true;
            }
            return false;
        } catch (SQLException e) {
            return false;
        }
    }
}
