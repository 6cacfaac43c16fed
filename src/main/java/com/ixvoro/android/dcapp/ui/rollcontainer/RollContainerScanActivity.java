/*
 * Runs the scanning screen for one roll-container work order, which arrives as a serializable
 * intent extra. Each scanned code is filtered to letters and digits, then checked as a transport
 * order code. It is cut to a sub-code, used to look up and show the next station, and rejected if
 * it was already scanned. Otherwise it is stored as a new scan record. Completion goes through a
 * confirm dialog (seal or plain report) whose listener callback calls completeTask(). The scanner
 * listener is registered in onResume() and unregistered in onPause().
 */
package com.ixvoro.android.dcapp.ui.rollcontainer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.androidlibs.common.view.EditTextScanner;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.app.widget.TitleBar;
import com.ixvoro.android.dcapp.cache.RollContainerDao;
import com.ixvoro.android.dcapp.cache.RouteDbSource;
import com.ixvoro.android.dcapp.data.db.bean.RollContainerScanRecord;
import com.ixvoro.android.dcapp.data.db.bean.RollContainerWorkOrder;
import com.ixvoro.android.dcapp.data.db.bean.Route;
import com.ixvoro.android.dcapp.data.enums.ScanCodeType;
import com.ixvoro.android.dcapp.data.enums.TaskStatus;
import com.ixvoro.android.dcapp.helper.ScanCodeUtils;
import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.ixvoro.android.dcapp.service.UploadService;
import com.ixvoro.android.dcapp.ui.base.TitleBarActivity;

import app.util.UiUtils;

import java.util.Date;

public class RollContainerScanActivity extends TitleBarActivity implements LoadRcCompleteConfirmDialog.OnConfirmListener, ReportConfirmDialogFragment.ConfirmListener {

    @BindView(R.id.next_station)
    TextView mNextStationView;
    @BindView(R.id.seal_code_view)
    TextView mSealCodeView;
    @BindView(R.id.scanner)
    EditTextScanner mScanner;
    @BindView(R.id.last_scan_code_view)
    TextView mLastScanCodeView;
    @BindView(R.id.bunch_or_undo_btn)
    Button btnBunching;

    /**
     * Read from the intent in onCreate() before initViews(), which reads its seal code and operate
     * type.
     */
    private RollContainerWorkOrder workOrder;
    private RouteDbSource routeRepository;
    private RollContainerDao scanRecordDao;
    private String lastScannedCode = "";

    /**
     * Builds a normal scan record by passing cancelFlag false; handleScannedCode() looks these up
     * with findScanRecord(..., false).
     */
    public static RollContainerScanRecord createScanRecord(Context context, String subOrderCode, RollContainerWorkOrder workOrder) {
        return RollContainerScanActivity.createScanRecordWithFlag(context, subOrderCode, workOrder, false);
    }

    /**
     * Copies the work order id and seal code, takes the worker id and name from UserPrefs, and
     * stamps the current time. With cancelFlag true the record counts as a cancellation in
     * findScanRecord(..., true) lookups.
     */
    public static RollContainerScanRecord createScanRecordWithFlag(Context context, String subOrderCode, RollContainerWorkOrder workOrder, boolean cancelFlag) {
        RollContainerScanRecord scanRecord = new RollContainerScanRecord();
        scanRecord.setRollContainerWorkOrderId(workOrder.getId());
        scanRecord.setSealCode(workOrder.getSealCode());
        scanRecord.setSubCode(subOrderCode);
        scanRecord.setCancelFlag(cancelFlag);
        scanRecord.setWorkGroupId(UserPrefs.getUserId());
        scanRecord.setWorkGroupName(UserPrefs.getUserName());
        scanRecord.setScanTime(new Date());
        return scanRecord;
    }

    /**
     * The extra key must match the one read in onCreate() here and in
     * RollContainerScannedActivity.
     */
    public static void start(Activity activity, RollContainerWorkOrder workOrder) {
        Intent intent = new Intent(activity, RollContainerScanActivity.class);
        intent.putExtra("EXTRA_ROll_CONTAINER_WORK_ORDER", workOrder);
        activity.startActivity(intent);
    }

    /**
     * Marks the field with the message, hides the soft keyboard and plays the alert sound.
     */
    private void showError(EditText editText, String warn) {
        UiUtils.showErrorOnEdit(editText, warn);
        UiUtils.hideSoftInput(activity, editText);
        voicePlayer.playAlert();
    }

    /**
     * Steps in order: clear any earlier error, reject empty input, and reject codes whose detected
     * type is not a transport order. It then cuts the code to a sub-code and a short code, shows
     * the next station found by that short code, and rejects a sub-code already scanned for this
     * order. Finally it retires any cancellation record and saves a new scan. The next-station
     * view is updated before the duplicate check, so a rejected duplicate still refreshes it.
     */
    private void handleScannedCode(String code, boolean isScanned) {
        // Cleared first so an error from the previous scan does not stay on the field after a
        // valid one.
        mScanner.setError(null);

        if (TextUtils.isEmpty(code)) {
            showError(mScanner, "单号不能为空");
            return;
        }

        // 识别条码类型
        ScanCodeType scanType = ScanCodeUtils.detectScanCodeType(code);
        if (!ScanCodeUtils.isTransOrderType(scanType)) {
            showError(mScanner, "单号错误");
            return;
        }
        // subCode identifies the scanned piece and is what gets stored; orderCode is only used for
        // the route lookup below.
        String subCode = ScanCodeUtils.truncateScanCode(code, scanType);
        String orderCode = ScanCodeUtils.extractShortCode(code, scanType);

        lastScannedCode = subCode;
        mScanner.setText(subCode);

        Route route = routeRepository.findRouteByDispSiteCode(orderCode);
        mNextStationView.setText(route.getNextCenterName());

        RollContainerScanRecord curScanRecord = scanRecordDao.findScanRecord(subCode, workOrder.getId(), false);
        if (curScanRecord != null) {
            showError(mScanner, "该子单已扫描");
            return;
        } else {
            // A cancellation record for this sub-code is marked invalid before the new scan is
            // saved, so the re-scan replaces the earlier undo.
            RollContainerScanRecord cancelScanRecord = scanRecordDao.findScanRecord(subCode, workOrder.getId(), true);
            if (cancelScanRecord != null) {
                cancelScanRecord.setValid(false);
                scanRecordDao.saveScanRecord(cancelScanRecord);
            }
        }

        RollContainerScanRecord scanRecord = createScanRecord(activity, subCode, workOrder);
        scanRecordDao.saveScanRecord(scanRecord);

        voicePlayer.playBeep();

        mLastScanCodeView.setText(subCode);
        // Empties the field for the next scan; the accepted code stays visible in the last-scan
        // view.
        mScanner.setText(null);
    }

    private void openUndoScan() {
        RollContainerUndoScanActivity.start(this, workOrder);
    }

    private boolean isLoadOperation() {
        // SealAction.SEAL means a load operation; every other operate type is treated as unload.
        return workOrder.getOperateType() == SealAction.SEAL;
    }

    /**
     * Marker record with the fixed sub-code "COMPLETE"; unlike createScanRecordWithFlag() it sets
     * no seal code, cancel flag or worker fields.
     */
    private RollContainerScanRecord createCompleteRecord() {
        RollContainerScanRecord scanRecord = new RollContainerScanRecord();
        scanRecord.setRollContainerWorkOrderId(workOrder.getId());
        scanRecord.setSubCode("COMPLETE");
        scanRecord.setScanTime(new Date());

        return scanRecord;
    }

    /**
     * The marker record and the Done status are written only when hasCompleteScan() is false, so a
     * repeated confirmation keeps the first end time. The upload service, toast and navigation run
     * every time. FLAG_ACTIVITY_CLEAR_TOP brings back an existing task list and closes the
     * activities above it.
     */
    private void completeTask() {
        if (!scanRecordDao.hasCompleteScan(workOrder.getId())) {
            RollContainerScanRecord scanRecord = createCompleteRecord();
            scanRecordDao.saveScanRecord(scanRecord);

            workOrder.setTaskStatus(TaskStatus.Done);
            workOrder.setEndOperateTime(new Date());
            scanRecordDao.saveWorkOrder(workOrder);
        }

        UploadService.start(activity);
        ToastUtil.showMessage(activity, "已提交报竣，扫描数据将视网络情况自动上传");

        RollContainerTaskActivity.startWithFlags(this, workOrder.getOperateType(), Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    private void initViews() {
        TitleBar titleBar = getTitleBar();
        titleBar.setCenterTextById(isLoadOperation() ? R.string.load_roll_container_scan : R.string.unload_roll_container_scan);
        titleBar.addTextButtonById(R.string.back, 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mNextStationView.setText("--");
        mSealCodeView.setText(workOrder.getSealCode());
        // Non-alphanumeric characters are stripped and written back to the field before handling,
        // so what is validated matches what is shown.
        mScanner.setOnScanListener(new EditTextScanner.OnScanListener() {
            @Override
            public void onScan(EditTextScanner editText, String code, boolean isScanned) {
                code = UiUtils.filterNonAlphanumeric(code);
                mScanner.setText(code);
                handleScannedCode(code, isScanned);
            }
        });
        // Select-all-on-focus lets the next scan replace leftover text; the scanner's own sound is
        // off because showError() and handleScannedCode() play the alert and beep.
        mScanner.setSelectAllOnFocus(true);
        mScanner.setEnableSound(false);

        // Only load orders get the undo-scan button; for unload it is hidden.
        if (isLoadOperation()) {
            btnBunching.setText(R.string.undo_scan);
        } else {
            btnBunching.setVisibility(View.GONE);
        }
    }

    /**
     * Load orders show the seal confirmation with the order's seal code, which calls
     * onSealConfirmed(); unload orders show the report dialog, which calls onConfirm(). Both end
     * in completeTask().
     */
    private void showCompleteDialog() {
        if (isLoadOperation()) {
            LoadRcCompleteConfirmDialog.newInstance(workOrder.getSealCode()).show(getSupportFragmentManager(), "LoadRCCompleteConfirmDialog");
        } else {
            ReportConfirmDialogFragment.newInstance().show(getSupportFragmentManager(), "UnloadRCCompleteConfirmDialog");
        }
    }

    @Override
    public void onSealConfirmed() {
        completeTask();
    }

    @Override
    public void onConfirm() {
        completeTask();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roll_container_scan);
        // Views must be bound before initViews() touches them.
        ButterKnife.bind(this);
        getAppComponent().inject(this);

        workOrder = (RollContainerWorkOrder) getIntent().getSerializableExtra("EXTRA_ROll_CONTAINER_WORK_ORDER");
        routeRepository = new RouteDbSource(this);
        scanRecordDao = new RollContainerDao(this);

        initViews();

        focusView = mScanner;
        autoFocus = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key keeps it from the superclass handler; leaving goes
        // through the title-bar back button, which calls onBackPressed().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with registerListener() in onResume(), so scans are only delivered while the
        // screen is in front.
        mScanner.unregisterListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScanner.registerListener();

        mScanner.clearFocus();
        mScanner.requestFocus();
        // Focus is requested again after 1000 ms, skipped if the activity is finishing by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                mScanner.clearFocus();
                mScanner.requestFocus();
            }
        }, 1000);

        focusView = mScanner;
        autoFocus = true;
    }

    @OnClick({R.id.bunch_or_undo_btn, R.id.complete_btn, R.id.scanned_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bunch_or_undo_btn:
                // The check is kept even though the button is hidden for unload orders.
                if (isLoadOperation()) {
                    openUndoScan();
                }
                break;

            case R.id.scanned_btn:
                RollContainerScannedActivity.start(this, workOrder);
                break;

            case R.id.complete_btn:
                showCompleteDialog();
                break;
        }
    }
}
