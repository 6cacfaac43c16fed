/*
 * Data access for inventory tasks and their scan records, through ORMLite DAOs fetched from
 * DbHelper via OpenHelperManager on each call. A record saved by create is gathered by
 * getUploadItems while its status is Scaned and moved on with updateItemStatusById.
 * getUncheckedItems lists it once it is Uploaded, and deleteDeadTaskAndItem purges rows older than
 * six days. Failures are caught and printed, and 0, null or an empty list comes back instead of an
 * exception.
 */
package com.ixvoro.android.dcapp.data.old;

import android.content.Context;

import com.ixvoro.android.dcapp.data.enums.ScanRecordStatus;
import com.ixvoro.android.dcapp.helper.CrashHandler;
import com.ixvoro.android.dcapp.scan.StringUtils;
import com.ixvoro.android.dcapp.cache.helper.DbHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.DateUtils;

public class WorkOrderDbSourceOld {
    private Context mContext;
    static Object lock = new Object();

    public WorkOrderDbSourceOld(Context context) {
        mContext = context;
    }

    /**
     * Returns ORMLite's created-row count, or 0 after reporting the SQLException to CrashHandler
     * under the dcapp_error and create_scan_record tags, so 0 means the scan was not stored.
     */
    public int create(TaskScanRecord taskScanItem) {
        try {
            return getTaskScanItemDao().create(taskScanItem);
        } catch (SQLException e) {
            e.printStackTrace();
            //保存失败，上报服务器
            CrashHandler.uploadCrashInfoAsync("dcapp_error", "create_scan_record", e, mContext);
            return 0;
        }
    }

    public int deleteDeadTaskAndItem() {
        int count = 0;
        try {
            //删除6天前创建的任务和条目
            Dao<Inventory, Long> workOrderDao = getInventoryDao();
            // The cut-off is exactly six days before now, time of day included: run at noon on the
            // 10th, it removes rows created at or before noon on the 4th, since le is inclusive.
            Date deadDay = DateUtils.addDays(new Date(), -6);
            DeleteBuilder<Inventory, Long> deadWorkDb = workOrderDao.deleteBuilder();
            deadWorkDb.where().le("createdTime", deadDay);
            PreparedDelete<Inventory> workPrepare = deadWorkDb.prepare();
            count += workOrderDao.delete(workPrepare);

            Dao<TaskScanRecord, Long> itemDao = getTaskScanItemDao();
            DeleteBuilder<TaskScanRecord, Long> deadItemDb = itemDao.deleteBuilder();
            deadItemDb.where().le("createdTime", deadDay);
            PreparedDelete<TaskScanRecord> itemPrepare = deadItemDb.prepare();

            // No transaction joins the two deletes: if this one throws, the inventory deletions
            // stand while the method returns 0.
            int itemDeleteCount = itemDao.delete(itemPrepare);
            count += itemDeleteCount;
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
        return count;
    }


    /**
     * Returns null both when no row has this id and when the query fails.
     */
    public Inventory findInventoryById(Long id) {
        Inventory workOrder = null;
        try {
            workOrder = getInventoryDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return workOrder;
    }

    /**
     * 未上传的总条数
     */
    public long getCountOfNotUpload() {
        try {
            Dao<TaskScanRecord, Long> itemDao = getTaskScanItemDao();
            QueryBuilder<TaskScanRecord, Long> builder = itemDao.queryBuilder();
            // countOf with a prepared query requires the builder to be marked as a count query, so
            // this must be set before prepare.
            builder.setCountOf(true);
            Where<TaskScanRecord, Long> wherePre = builder.where();
            // Raw SQL: the status goes in quoted through its string form, and rows whose code is
            // COMPLETE are excluded, so they never count as pending.
            wherePre.raw(String.format("itemStatus='%s' and code<>'%s'", ScanRecordStatus.Scaned, "COMPLETE"));
            return itemDao.countOf(wherePre.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public Dao<Inventory, Long> getInventoryDao() {
        DbHelper helper = OpenHelperManager.getHelper(mContext, DbHelper.class);
        return helper.getDao(Inventory.class);
    }

    public Dao<TaskScanRecord, Long> getTaskScanItemDao() {
        DbHelper helper = OpenHelperManager.getHelper(mContext, DbHelper.class);
        return helper.getDao(TaskScanRecord.class);
    }

    /**
     * 获取未审核的数据
     */
    public List<Long> getUncheckedItems() {
        try {
            //已经提交，未审核的items
            Dao<TaskScanRecord, Long> itemDao = getTaskScanItemDao();
            // At most the 50 oldest Uploaded rows by createdTime are read per call. Rows with a
            // null id or a blank code are then dropped, so the list can hold fewer than 50 even
            // when more rows wait. Any exception yields null rather than an empty list.
            QueryBuilder<TaskScanRecord, Long> builder = itemDao.queryBuilder()
                    .limit(50L);
            Where<TaskScanRecord, Long> wherePre = builder.where();
            wherePre.eq("itemStatus", ScanRecordStatus.Uploaded);
            builder.orderBy("createdTime", true);
            // Preparing from the Where builds the whole QueryBuilder statement, so the limit and
            // ordering set on builder are included.
            PreparedQuery<TaskScanRecord> prepare = wherePre.prepare();
            List<TaskScanRecord> items = itemDao.query(prepare);

            List<Long> rtn = new ArrayList<>();
            for (TaskScanRecord taskScanItem : items) {
                if (taskScanItem.getId() == null
                        || StringUtils.isBlank(taskScanItem.getCode())) {
                    continue;
                }
                rtn.add(taskScanItem.getId());
            }
            return rtn;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取未上传的数据包，按盘点任务分组
     */
    public List<WorkOrderActVO> getUploadItems() {

        List<WorkOrderActVO> rtn = new ArrayList<WorkOrderActVO>();
        try {
            //已扫描，未提交的items
            Dao<TaskScanRecord, Long> taskScanItemDao = getTaskScanItemDao();
            // Reads up to 50 Scaned rows sorted by inventoryId then createdTime and groups them
            // through the map. For example, rows for inventories 7, 7, 9 give two batches, 7 with
            // two records and 9 with one, in that order.
            QueryBuilder<TaskScanRecord, Long> builder = taskScanItemDao.queryBuilder()
                    .limit(50L);
            Where<TaskScanRecord, Long> wherePre = builder.where();
            wherePre.eq("itemStatus", ScanRecordStatus.Scaned);
            builder.orderBy("inventoryId", true);
            builder.orderBy("createdTime", true);
            PreparedQuery<TaskScanRecord> prepare = wherePre.prepare();

            List<TaskScanRecord> scanedItems = taskScanItemDao.query(prepare);
            Map<Long, WorkOrderActVO> act = new HashMap<>();
            for (TaskScanRecord scanItem : scanedItems) {
                WorkOrderActVO vo = act.get(scanItem.getInventoryId());
                if (vo == null) {
                    vo = new WorkOrderActVO();
                    // One findInventoryById lookup per distinct inventory; a missing or failed
                    // lookup leaves inventoryVO null while the batch still carries its records.
                    vo.setInventoryVO(findInventoryById(scanItem.getInventoryId()));
                    vo.setUnSubmitScanItems(new ArrayList<TaskScanRecord>());
                    act.put(scanItem.getInventoryId(), vo);

                    rtn.add(vo);
                }

                vo.getUnSubmitScanItems().add(scanItem);

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rtn;
    }

    /**
     * 更新扫描条目
     */
    public int updateItem(TaskScanRecord item) {
        try {
            // Updates the row matching the item's id and returns the rows changed, 0 when none
            // match or the update fails.
            return getTaskScanItemDao().update(item);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void updateItemStatusById(Long id, ScanRecordStatus status) {
        try {
            Dao<TaskScanRecord, Long> dao = getTaskScanItemDao();
            UpdateBuilder<TaskScanRecord, Long> updateBuilder = dao.updateBuilder();
            // Changes only the itemStatus column of the row with this id, leaving other columns
            // untouched; a failure is printed and not reported to the caller.
            updateBuilder.updateColumnValue("itemStatus", status);
            Where<TaskScanRecord, Long> where = updateBuilder.where();
            where.eq("id", id);
            dao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
