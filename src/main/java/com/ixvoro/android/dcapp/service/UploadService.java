/*
 * Uploads locally stored scan data to the server in the background, driven by a Handler loop that
 * starts an UploadTask every ten seconds whenever no pass is running. Each pass uploads in a fixed
 * order: inventory scans, a server status check of those records, work-order records, change
 * orders, offline member logins, delivery scans, roll-container orders, then events. Each uploader
 * reads pending rows from its DAO, wraps them in a BestRequest filled with base fields, posts
 * JSON, and writes an uploaded status or error text back to the rows. The DAOs and context are set
 * in onHandleIntent, and the loop is posted only there, after they exist. The static running flag,
 * instance and listener are shared by every instance of the service.
 */
package com.ixvoro.android.dcapp.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.ixvoro.android.dcapp.BestApp;
import com.ixvoro.android.dcapp.helper.CrashHandler;
import com.ixvoro.android.dcapp.helper.RequestHelper;
import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.ixvoro.android.dcapp.scan.LogUtils;
import com.ixvoro.android.dcapp.data.db.bean.DeliveryScanRecord;
import com.ixvoro.android.dcapp.data.db.bean.Member;
import com.ixvoro.android.dcapp.data.db.bean.RollContainerScanRecord;
import com.ixvoro.android.dcapp.data.db.bean.RollContainerWorkOrder;
import com.ixvoro.android.dcapp.data.db.bean.ScannedChangeOrder;
import com.ixvoro.android.dcapp.data.enums.ScanRecordStatus;
import com.ixvoro.android.dcapp.data.network.base.BestRequest;
import com.ixvoro.android.dcapp.data.network.base.BestResponse;
import com.ixvoro.android.dcapp.data.network.base.UploadingStatusHandlerI;
import com.ixvoro.android.dcapp.data.old.Inventory;
import com.ixvoro.android.dcapp.data.old.TaskScanRecord;
import com.ixvoro.android.dcapp.data.old.WorkOrderActVO;
import com.ixvoro.android.dcapp.data.old.WorkOrderDbSourceOld;
import com.ixvoro.android.dcapp.di.component.ServiceInjectorImpl;
import com.ixvoro.android.dcapp.service2.SyncService;
import com.ixvoro.android.dcapp.cache.ChangeOrderDbSource;
import com.ixvoro.android.dcapp.cache.DeliveryScanRecordDao;
import com.ixvoro.android.dcapp.cache.MemberDao;
import com.ixvoro.android.dcapp.cache.RollContainerDao;
import com.ixvoro.android.dcapp.cache.helper.DbHelper;
import com.ixvoro.android.dcapp.remote.EventReportService;
import com.ixvoro.android.dcapp.remote.UrlBuilder;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import lib.android.base.device.info.telephony.PermissionChecker;
import telephony.PhoneSignalMonitor;
import app.util.JsonUtils;
import app.net.request.HttpClientHelper;
import com.fasterxml.jackson.core.type.TypeReference;

public class UploadService extends IntentService {
    /**
     * Last constructed service; initialize() reads it to stop the previous instance's poll loop
     * before replacing it.
     */
    private static UploadService instance;

    /**
     * One full upload pass, run on the AsyncTask background thread; a new task object is created
     * for every tick because an AsyncTask can execute only once.
     */
    public class UploadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // running is static, so a pass started by any instance blocks another one from
            // starting.
            if (running) {
                return null;
            }

            running = true;

            //如果没有权限，就不上传
            if (!PermissionChecker.checkPermission(UploadService.this.context)) {
                // The flag is cleared before returning so the next tick can check the permission
                // again.
                running = false;
                return null;
            }

            uploadWorkOrders();//上传盘点扫描记录

            checkUploadStatus();

            pendingStore.uploadWorkOrderRecords();    //上传工单扫描记录

            uploadChangeOrders();    //上传更换单

            uploadMemberGroups();    //上传人员分组

            uploadDeliveryScanRecords();

            uploadRollContainerOrders();    //上传笼车工单

            new EventReportService().uploadEventRecords(context);    //上传事件

            // The static listener is told once per finished pass; null means nothing is listening.
            if (uploadingStatusHandler != null) {
                uploadingStatusHandler.uploadingInfoChanged();
            }

            // Clearing the flag lets the next 10-second tick start a new pass.
            running = false;
            return null;
        }
    }

    /**
     * volatile so the poll on the handler thread sees the value written by the AsyncTask thread.
     */
    private static volatile boolean running = false;

    private WorkOrderDbSourceOld workOrderDb;
    private RollContainerDao rollContainerDb;
    private DeliveryScanRecordDao deliveryDb;
    private MemberDao memberDb;
    private ChangeOrderDbSource changeOrderDb;

    private Handler handler;
    public static UploadingStatusHandlerI uploadingStatusHandler;

    /** 工单扫描记录 / pendingstore */
    SyncService pendingStore;

    /**
     * initialize() runs in the constructor, before onCreate, so the handler and instance swap are
     * ready before any intent arrives.
     */
    public UploadService() {
        super("backgroundservice");
        initialize();
    }

    /**
     * Sends every pending change order in one request; only a success response marks them
     * uploaded, so rejected or failed orders stay pending and are sent again on a later pass.
     */
    private void uploadChangeOrders() {
        List<ScannedChangeOrder> uploadList = changeOrderDb.getPendingScannedChangeOrders();
        if (uploadList == null || uploadList.isEmpty())
            return;

        String url = UrlBuilder.getWsBaseUrl() + "changeOrder/submit";
        BestRequest request = new BestRequest();
        RequestHelper.fillBaseRequest(request, context);
        request.setRequstDataList(uploadList);

        try {
            String serverJson = RequestHelper.postForm(url, JsonUtils.toJson(request));
            BestResponse response =
                    JsonUtils.fromJsonType(serverJson, new TypeReference<BestResponse>() {
                    });
            if (response == null)
                throw new Exception("服务器返回信息错误" + serverJson);

            // A null success flag throws here and is handled by the catch like any other failure.
            if (response.getIsSuccess().equals(true)) {
                changeOrderDb.updateScannedChangeOrdersStatus(uploadList, ScannedChangeOrder.STATUS_UPLOADED);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashHandler.uploadCrashInfo("v6app_error", "upload_scanned_newest_change_order", ex, context);
        }
    }

    private void initialize() {
        // The Handler binds to the Looper of the thread running the constructor, which is the
        // thread the poll loop then runs on.
        handler = new Handler();
        // The system makes a new instance for each start after the last one stopped, so the loop
        // of the previous instance is stopped here and only the new instance's loop runs.
        if (instance != null) {
            instance.handler.removeCallbacks(instance.pollRunnable);
        }
        instance = this;
        LogUtils.createLogger(UploadService.class);
    }

    /**
     * The instance the system created last, or null before the service was first created.
     */
    public static UploadService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Builds an injector from the application's component and injects this service.
        ServiceInjectorImpl.builder()
                .applicationComponent(((BestApp) getApplication()).getAppComponent()).build()
                .injectUploadService(this);
    }

    /**
     * 上传扫描记录
     */
    private void uploadWorkOrders() {
        // For each work order, records with code COMPLETE are held back as completion records and
        // the rest are committed first; the finish request goes out only if that commit succeeded
        // or had nothing to send. Example: three scans and one COMPLETE whose commit fails, so no
        // finish is sent and all four rows stay pending for the next pass.
        List<WorkOrderActVO> uploadList = workOrderDb.getUploadItems();

        String baseUrl = UrlBuilder.getWsBaseUrl();
        String commitUrl = baseUrl + "workorder/commit";
        String noOrderCommitUrl = baseUrl + "noorder/commit";

        String finishUrl = baseUrl + "workorder/finish";//有单据的盘点完成
        String noOrderFinishUrl = baseUrl + "noorder/finish";//无单据盘点完成

        for (WorkOrderActVO vo : uploadList) {
            List<TaskScanRecord> allUnCommitItems = vo.getUnSubmitScanItems();
            Inventory inventory = vo.getInventoryVO();
            // Times are set before posting so the serialized work order carries them.
            inventory.setUploadTime(new Date());

            List<TaskScanRecord> scanRecords = new ArrayList<>();
            List<TaskScanRecord> completeRecords = new ArrayList<>();

            // A null virtual flag counts as false, so the order-based URLs are used.
            boolean isVirtual = inventory.getVirtual() != null ? inventory.getVirtual() : false;
            boolean hasCompleteRecord = false;
            boolean isScanSubmitSuccess = false;

            for (TaskScanRecord record : allUnCommitItems) {
                record.setUploadTime(new Date());
                if (record.getCode().equals("COMPLETE")) {
                    completeRecords.add(record);
                    hasCompleteRecord = true;
                } else {
                    scanRecords.add(record);
                }
            }

            //提交扫描记录
            if (scanRecords.size() == 0) {
                isScanSubmitSuccess = true;
            } else {
                vo.setIsLastCommit(false);
                // The work order's list is replaced so the serialized commit request contains only
                // the non-completion records.
                vo.setUnSubmitScanItems(scanRecords);
                if (isVirtual) {
                    isScanSubmitSuccess = uploadInventoryRecords(vo, scanRecords, noOrderCommitUrl, "扫描记录");
                } else {
                    isScanSubmitSuccess = uploadInventoryRecords(vo, scanRecords, commitUrl, "扫描记录");
                }
            }

            //报竣
            if (hasCompleteRecord && isScanSubmitSuccess) {
                vo.setIsLastCommit(true);
                // The finish request carries an empty item list; completionRecords is passed only
                // so their local rows get updated.
                vo.setUnSubmitScanItems(new ArrayList<TaskScanRecord>());
                if (isVirtual) {
                    uploadInventoryRecords(vo, completeRecords, noOrderFinishUrl, "无单报竣");
                } else {
                    uploadInventoryRecords(vo, completeRecords, finishUrl, "有单报竣");
                }
            }
        }
    }

    /**
     * 从recordList中找到第一条完成记录，将其移出列表并返回，没有则返回null
     */
    private RollContainerScanRecord extractCompleteRecord(List<RollContainerScanRecord> recordList) {
        // Only the first COMPLETE record is removed; any later ones stay in the list, and the list
        // must support removal.
        Iterator<RollContainerScanRecord> it = recordList.iterator();
        RollContainerScanRecord completeRecord = null;
        while (it.hasNext()) {
            RollContainerScanRecord itemRecord = it.next();
            if ("COMPLETE".equals(itemRecord.getSubCode())) {
                completeRecord = itemRecord;
                it.remove();
                break;
            }
        }
        return completeRecord;
    }

    /**
     * 上传笼车扫描记录及完成记录
     */
    private void uploadRollContainerOrders() {
        // Per order: extract the completion record, upload the remaining scans, then post the seal
        // finish only when the scan upload succeeded or was skipped.
        List<RollContainerWorkOrder> pendingUploads = rollContainerDb.getPendingUploadWorkOrders();
        for (RollContainerWorkOrder item : pendingUploads) {

            item.setUploadTime(new Date());
            List<RollContainerScanRecord> scanRecordList = item.getScanRecordList();

            RollContainerScanRecord completeRecord = extractCompleteRecord(scanRecordList);
            boolean ret = true;//如果原来就没有记录，那么肯定传送成功，就是需要传，传完后也需要构建报拣
            if (!scanRecordList.isEmpty()){
                ret = uploadRollContainerScanRecord(item);
            }
            if (completeRecord != null && ret) {
                // The order's list becomes a one-element list so postRollContainerOrder sends and
                // marks only the completion record.
                List<RollContainerScanRecord> wrapperRecord = Arrays.asList(completeRecord);
                item.setScanRecordList(wrapperRecord);
                uploadSealRecord(item);
            }
        }
    }

    //上传封签完成记录
    private void uploadSealRecord(RollContainerWorkOrder item) {
        // Written at error level, so these trace lines appear even under strict log filters.
        Log.e("UploadService", "uploadRollContainerCompleteRecord");
        String url = UrlBuilder.getWsBaseUrl() + "rollcontainer/sealrecord/finish";
        Log.e("UploadService", "url=" + url);
        postRollContainerOrder(url, item);
    }

    /**
     * @param url         盘点上传的路径
     * @param logPrefix   不同的前缀来区分是 有单报竣 无单报竣 扫描记录
     * @return 上传扫描记录成功 上传失败
     */
    private boolean uploadInventoryRecords(WorkOrderActVO vo, List<TaskScanRecord> scanRecords, String url, String logPrefix) {

        // The request body is the whole work order, not scanRecords; scanRecords only decide which
        // local rows are updated. Rejection marks them "rejected" with the server message, an
        // exception marks them "inner" with a message of at most 199 characters and reports a
        // crash, and in both cases false is returned.
        boolean success = false;

        Inventory inventory = vo.getInventoryVO();

        BestRequest request = new BestRequest();
        RequestHelper.fillBaseRequest(request, context);
        // The request type ends with the inventory's scan code, which tells these requests apart.
        request.setRequstType(String.format("bg_upload_Inventory%s", inventory.getScanCode()));
        request.setRequstData(vo);
        String json = JsonUtils.toJson(request);

        try {
            // These are static fields, so the values stay set for every later request made through
            // the helper.
            HttpClientHelper.connectTimeout = 10000;//设定连接超时为10秒
            HttpClientHelper.socketTimeout = 30000;//读取超时30秒
            String serverJson = RequestHelper.postForm(url, json);
            BestResponse<WorkOrderActVO> response =
                    JsonUtils.fromJsonType(serverJson, new TypeReference<BestResponse<WorkOrderActVO>>() {
                    });

            if (response == null)
                throw new Exception("服务器返回信息错误" + serverJson);

            if (response.getIsSuccess().equals(false)) {
                for (TaskScanRecord item : scanRecords) {
                    item.setErrorType("rejected");
                    item.setErrorMsg(response.getServerMessage());
                    workOrderDb.updateItem(item);
                }
            } else {
                for (TaskScanRecord item : scanRecords) {
                    // Completion records go straight to Checked, while scan records become
                    // Uploaded.
                    item.setItemStatus(item.getCode().equals("COMPLETE") ?
                            ScanRecordStatus.Checked : ScanRecordStatus.Uploaded);
                    workOrderDb.updateItem(item);
                }
                success = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();

            String errorMsg = ex.toString();
            // Example: a 250-character message keeps its first 199 characters.
            if (errorMsg.length() > 200)
                errorMsg = errorMsg.substring(0, 199);

            for (TaskScanRecord item : scanRecords) {
                item.setErrorType("inner");
                item.setErrorMsg(errorMsg);
                workOrderDb.updateItem(item);
            }

            CrashHandler.uploadCrashInfo("dcapp_error", "upload_inventory", ex, context);
        }

        return success;
    }

    /**
     * Posts the whole order and updates every record in its current scan list: Uploaded with a new
     * upload time on success, only the server message on rejection, or the shortened exception
     * text on failure. Only success returns true.
     */
    private boolean postRollContainerOrder(String url, RollContainerWorkOrder item) {
        BestRequest request = new BestRequest();
        RequestHelper.fillBaseRequest(request, context);
        request.setRequstData(item);
        try {
            String json = JsonUtils.toJson(request);
            HttpClientHelper.connectTimeout = 10000;//设定连接超时为10秒
            HttpClientHelper.socketTimeout = 30000;//读取超时30秒
            Log.e("UploadService", "request = " + json);
            String respJson = RequestHelper.postForm(url, json);
            Log.e("UploadService", "response = " + respJson);
            BestResponse result = JsonUtils.fromJson(respJson, BestResponse.class);
            if (result == null)
                throw new Exception("服务器返回信息错误" + respJson);

            // The Boolean is unboxed here, so a null flag throws and lands in the catch.
            if (result.getIsSuccess()) {
                List<RollContainerScanRecord> scanRecordList = item.getScanRecordList();
                for (RollContainerScanRecord scanRecord : scanRecordList) {
                    scanRecord.setStatus(ScanRecordStatus.Uploaded);
                    scanRecord.setUploadTime(new Date());
                    rollContainerDb.saveScanRecord(scanRecord);
                }
                return true;
            } else {
                List<RollContainerScanRecord> scanRecordList = item.getScanRecordList();
                for (RollContainerScanRecord scanRecord : scanRecordList) {
                    scanRecord.setErrorMsg(result.getServerMessage());
                    rollContainerDb.saveScanRecord(scanRecord);
                }
                return false;
            }
        } catch (Exception ex) {
            String errorMsg = ex.toString();
            if (errorMsg.length() > 200)
                errorMsg = errorMsg.substring(0, 199);
            List<RollContainerScanRecord> scanRecordList = item.getScanRecordList();
            for (RollContainerScanRecord scanRecord : scanRecordList) {
                scanRecord.setErrorMsg(errorMsg);
                rollContainerDb.saveScanRecord(scanRecord);
            }

            CrashHandler.uploadCrashInfo("dcapp_error", "upload_roll_container_data", ex, context);
        }
        return false;
    }

    private boolean uploadRollContainerScanRecord(RollContainerWorkOrder item) {
        Log.e("UploadService", "uploadRollContainerScanRecord");
        // The URL is built from the scan host prefix followed by a path, unlike the other calls,
        // which use UrlBuilder.
        String scanUrl = RequestHelper.getScanUrl();
        String url = scanUrl + "bfr-scan/commit/v6/rollcontainerScan";

        Log.e("UploadService", "url=" + url);
        return postRollContainerOrder(url, item);
    }

    //向服务器核对已上传记录的状态
    private void checkUploadStatus() {
        // Sends the ids of unchecked records; ids the server returns become Checked and the rest
        // are set back to Scaned. A null id list, a failed request or a failed transaction leaves
        // every row as it was, and errors are only printed.
        String url = UrlBuilder.getWsBaseUrl() + "workorder/checkUploadStatus";
        BestRequest request = new BestRequest();
        // The ids are read before the request, and the same list drives the status updates, so
        // rows added meanwhile are not touched.
        final List<Long> uncheckedItems = workOrderDb.getUncheckedItems();
        if (uncheckedItems == null || uncheckedItems.size() == 0)
            return;

        RequestHelper.fillBaseRequest(request, context);

        request.setRequstType("bg_check_upload");
        request.setRequstDataList(uncheckedItems);
        String json = JsonUtils.toJson(request);

        try {
            HttpClientHelper.connectTimeout = 10000;//设定连接超时为10秒
            HttpClientHelper.socketTimeout = 30000;//读取超时30秒
            String serverJson = RequestHelper.postForm(url, json);
            BestResponse<Long> response =
                    JsonUtils.fromJsonType(serverJson, new TypeReference<BestResponse<Long>>() {
                    });
            if (response == null)
                throw new Exception("服务器返回信息错误" + serverJson);

            final List<Long> serverIds = response.getResponseDataList();
            if (serverIds == null)
                return;

            //批量更新状态，在事务中执行
            DbHelper helper = OpenHelperManager.getHelper(context, DbHelper.class);
            ConnectionSource connectionSource = helper.getConnectionSource();
            // Running all updates in one transaction means either every id gets its new status or
            // none does.
            TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
                @Override
                public Void call() {
                    for (Long itemId : uncheckedItems) {
                        if (serverIds.contains(itemId)) {
                            workOrderDb.updateItemStatusById(itemId, ScanRecordStatus.Checked);
                        } else {
                            workOrderDb.updateItemStatusById(itemId, ScanRecordStatus.Scaned);
                        }
                    }
                    return null;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //递送上传
    private boolean uploadDeliveryScanRecords() {
        // Returns true only when the server accepts the batch; an empty list, a rejection or an
        // exception all return false.
        String scanUrl = RequestHelper.getScanUrl();
        // Delivery scans go to the scan host, like roll-container scans.
        String url = scanUrl + "bfr-scan/commit/v6/dispscan";
        List<DeliveryScanRecord> list = deliveryDb.getPendingUploadRecords();
        if (list.isEmpty())
            return false;
        for (DeliveryScanRecord item : list)
            item.setUploadTime(new Date());

        BestRequest request = new BestRequest();
        RequestHelper.fillBaseRequest(request, context);
        request.setRequstDataList(list);
        String json = null;
        try {
            json = JsonUtils.toJson(request);

            HttpClientHelper.connectTimeout = 10000;//设定连接超时为10秒
            HttpClientHelper.socketTimeout = 30000;//读取超时30秒
            Log.e("UploadService", "request = " + json);
            String respJson = RequestHelper.postForm(url, json);
            Log.e("UploadService", "response = " + respJson);
            BestResponse result = JsonUtils.fromJson(respJson, BestResponse.class);
            if (result == null)
                throw new Exception("服务器返回信息错误" + respJson);

            // A null success flag throws here and is handled by the catch.
            if (result.getIsSuccess()) {
                for (DeliveryScanRecord item : list) {
                    item.setStatus(ScanRecordStatus.Uploaded);
                    item.setUploadTime(new Date());
                    deliveryDb.save(item);
                }
                return true;
            } else {
                for (DeliveryScanRecord item : list) {
                    item.setErrorMsg(result.getServerMessage());
                    deliveryDb.save(item);
                }
            }
        } catch (Exception ex) {
            String errorMsg = ex.toString();
            if (errorMsg.length() > 200)
                errorMsg = errorMsg.substring(0, 199);
            for (DeliveryScanRecord item : list) {
                item.setErrorMsg(errorMsg);
                deliveryDb.save(item);
            }

            CrashHandler.uploadCrashInfo("dcapp_error", "uploadDeliveryScanRecords", ex, context);
        }

        return false;
    }

    //上传离线登录的人员记录
    private void uploadMemberGroups() {
        // The payload carries the logged-in user's id, name and site, so nothing is sent without a
        // login.
        if (!UserPrefs.isLoggedIn()) {
            return;
        }

        // The DAO is created here on each pass, not in onHandleIntent like the others.
        memberDb = new MemberDao(context);
        List<Member> uploadList = memberDb.findReadyMembers();
        if (uploadList == null || uploadList.isEmpty())
            return;

        for (Member item : uploadList)
            item.setUploadTime(new Date());

        Map<String, Object> data = new HashMap<>();
        data.put("userId", UserPrefs.getUserId());
        data.put("userName", UserPrefs.getUserName());
        data.put("ownerSiteId", UserPrefs.getUserSiteId());
        data.put("workers", uploadList);

        String url = UrlBuilder.getWsBaseUrl() + "worker/dc/saveOfflineLoginRecord";
        BestRequest request = new BestRequest();
        RequestHelper.fillBaseRequest(request, context);
        request.setRequstData(data);

        try {
            String serverJson = RequestHelper.postForm(url, JsonUtils.toJson(request));
            BestResponse response =
                    JsonUtils.fromJsonType(serverJson, new TypeReference<BestResponse>() {
                    });
            if (response == null)
                throw new Exception("服务器返回信息错误" + serverJson);

            if (response.getIsSuccess().equals(false)) {
                for (Member item : uploadList) {
                    item.setErrorType("rejected");
                    item.setErrorMsg(response.getServerMessage());
                    memberDb.updateMember(item);
                }
            } else {
                for (Member item : uploadList) {
                    // On success the status becomes the string "UPLOADED", so findReadyMembers
                    // does not pick them up again.
                    item.setStatus("UPLOADED");
                    memberDb.updateMember(item);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();

            // Here the exception text is stored in full, while the other uploaders cut it to 199
            // characters.
            String errorMsg = ex.toString();

            for (Member item : uploadList) {
                item.setErrorType("inner");
                item.setErrorMsg(errorMsg);
                memberDb.updateMember(item);
            }

            CrashHandler.uploadCrashInfo("dcapp_error", "upload_grouping", ex, context);
        }
    }

    /**
     * Application context, set in onHandleIntent; it stays null until the first intent is handled.
     */
    Context context;
    /**
     * Self-rescheduling 10-second loop on the handler's Looper. Removing callbacks first keeps
     * only one pending post, so repeated intents do not multiply the loop; a new instance stops
     * the previous instance's loop in initialize().
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                PhoneSignalMonitor.getInstance(getApplicationContext());
                // The running check here and in doInBackground keeps ticks from stacking up passes
                // while one is still working.
                new UploadTask().execute();
            }
            handler.removeCallbacks(pollRunnable);
            handler.postDelayed(pollRunnable, 10 * 1000);
        }
    };

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread; each intent rebuilds the DAOs before the loop
        // is posted, so a pass never sees them unset.
        context = getApplicationContext();
        workOrderDb = new WorkOrderDbSourceOld(context);
        rollContainerDb = new RollContainerDao(context);
        deliveryDb = new DeliveryScanRecordDao(context);
        changeOrderDb = new ChangeOrderDbSource(context);
        // Posting to the handler moves the loop onto the handler's Looper, so it keeps going after
        // this method returns and the IntentService stops itself.
        handler.post(pollRunnable);
    }

    /**
     * Calling this again is harmless for the loop: the intent rebuilds the DAOs, and pollRunnable
     * removes its own pending post before scheduling the next.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UploadService.class);
        context.startService(intent);
    }
}
