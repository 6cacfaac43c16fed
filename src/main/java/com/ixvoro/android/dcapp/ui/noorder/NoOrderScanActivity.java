/*
 * Runs a work-order scan screen. Codes come from the hardware scanner field or an optional camera
 * view and pass through onScanResult, submitScan and handleScanInput, which sort each code by type
 * before it becomes a local scan record. Tote-box codes are either resolved through a remote
 * device lookup or expanded to their first bound sub-order. Sub-order codes then pass a wrong-site
 * check, a route-direction check, waybill status checks and processScan, which saves the record
 * and raises whichever intercept dialog applies. isDialogShowing is shared by every blocking
 * dialog so that new scans only play an alert while one is open, and lastToteCode and
 * subOrderVersionCode carry tote context across the asynchronous steps of one scan. onCreate must
 * read the intent extras and build the DAOs before initViews and the other setup calls, because
 * all of them read workOrder and businessOrigin.
 */
package com.ixvoro.android.dcapp.ui.noorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.androidlibs.common.view.EditTextScanner;
import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.app.widget.ScanTitleBar;
import com.ixvoro.android.dcapp.app.widget.SendHubDirectionAlertDialog;
import com.ixvoro.android.dcapp.app.widget.WrongDirectionAlertDialog;
import com.ixvoro.android.dcapp.callback.Callback;
import com.ixvoro.android.dcapp.helper.AlertHelper;
import com.ixvoro.android.dcapp.helper.PermissionRequester;
import com.ixvoro.android.dcapp.helper.ScanCodeUtils;
import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.ixvoro.android.dcapp.scan.ScanCodeClassifier;
import com.ixvoro.android.dcapp.scan.ScanCodeResolver;
import com.ixvoro.android.dcapp.data.db.bean.AbstractBo;
import com.ixvoro.android.dcapp.data.db.bean.ChangeOrder;
import com.ixvoro.android.dcapp.data.db.bean.Route;
import com.ixvoro.android.dcapp.data.db.bean.ScannedChangeOrder;
import com.ixvoro.android.dcapp.data.db.bean.SysSite;
import com.ixvoro.android.dcapp.data.db.bean.TransOrderBriefInfo;
import com.ixvoro.android.dcapp.data.db.bean.UnrecordedOrder;
import com.ixvoro.android.dcapp.data.db.bean.WorkOrder;
import com.ixvoro.android.dcapp.data.db.bean.WorkOrderScanRecord;
import com.ixvoro.android.dcapp.data.enums.BusinessOrigin;
import com.ixvoro.android.dcapp.data.enums.ChangeOrderType;
import com.ixvoro.android.dcapp.data.enums.EventType;
import com.ixvoro.android.dcapp.data.enums.ScanCodeType;
import com.ixvoro.android.dcapp.data.enums.ScanOrigin;
import com.ixvoro.android.dcapp.data.enums.WorkOrderType;
import com.ixvoro.android.dcapp.data.network.base.BestResponse;
import com.ixvoro.android.dcapp.data.network.base.ServiceCallStatusHandlerI;
import com.ixvoro.android.dcapp.data.network.bean.CrmIssueVo;
import com.ixvoro.android.dcapp.data.network.bean.ErrorMoveSubmitVO;
import com.ixvoro.android.dcapp.data.network.bean.OrderCheckResult;
import com.ixvoro.android.dcapp.data.network.bean.TransOrderInfoVo;
import com.ixvoro.android.dcapp.data.network.bean.TransOrderScanSO;
import com.ixvoro.android.dcapp.data.network.bean.TruckJobDetail;
import com.ixvoro.android.dcapp.data.network.bean.TurnoverBoxDeviceCodeVO;
import com.ixvoro.android.dcapp.data.network.bean.WorkOrderScanStatistics;
import com.ixvoro.android.dcapp.cache.ChangeOrderDbSource;
import com.ixvoro.android.dcapp.cache.RouteDbSource;
import com.ixvoro.android.dcapp.cache.SysSiteDbSource;
import com.ixvoro.android.dcapp.cache.TransOrderBriefInfoDao;
import com.ixvoro.android.dcapp.cache.UnrecordedOrderDao;
import com.ixvoro.android.dcapp.cache.WorkOrderRecordDao;
import com.ixvoro.android.dcapp.remote.EventReportService;
import com.ixvoro.android.dcapp.remote.EventReporter;
import com.ixvoro.android.dcapp.remote.TransOrderStatisticsService;
import com.ixvoro.android.dcapp.service.UploadService;
import com.ixvoro.android.dcapp.ui.MainActivity;
import com.ixvoro.android.dcapp.ui.base.TitleBarActivity;
import com.ixvoro.android.dcapp.ui.dialog.ConfirmDialog;
import com.ixvoro.android.dcapp.ui.dialog.VipFoodDialog;
import com.ixvoro.android.dcapp.ui.workorder.TransOrderScanDetailActivity;
import com.ixvoro.android.dcapp.scan.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import com.ixvoro.android.dcapp.util.ErrorLogger;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import app.util.UiUtils;
import ui.dialog.LoadingDialog;

public class NoOrderScanActivity extends TitleBarActivity implements ServiceCallStatusHandlerI, ZXingScannerView.ResultHandler {
    /**
     * Intent extra keys that start writes and onCreate reads back. Both sides must use these same
     * constants, or the screen starts with default or null values.
     */
    private static final String EXTRA_NO_ORDER_INTERCEPT = "EXTRA_NO_ORDER_INTERCEPT";
    private static final String EXTRA_WORK_ORDER = "EXTRA_WORK_ORDER";
    private static final String EXTRA_BUSINESS_ORIGIN = "EXTRA_BUSINESS_ORIGIN";
    /**
     * Request code checked in onActivityResult. A RESULT_OK result carrying this code opens the
     * completion confirmation dialog.
     */
    private static final int REQ_REPORT = 110;
    @BindView(R.id.pre_or_next_site_name_tv)
    TextView mPreOrNextSiteNameTv;
    @BindView(R.id.submit)
    Button btnComplete;
    @BindView(R.id.btnDetail)
    Button btnDetail;
    @BindView(R.id.scanner)
    EditTextScanner mScanner;
    @BindView(R.id.routine_car_attendance_code_tv)
    TextView mRoutineCarAttendanceCodeTv;
    @BindView(R.id.last_scan_sub_order_code_tv)
    TextView mLastScanSubOrderCodeTv;
    @BindView(R.id.wo_scanned_amount_panel)
    LinearLayout mWoScannedAmountPanel;
    @BindView(R.id.wo_scanned_amount_tv)
    TextView mWoScannedAmountTv;
    @BindView(R.id.tso_suborder_amount_tv)
    TextView mTsoSuborderAmountTv;
    @BindView(R.id.tso_scanned_amount_tv)
    TextView mTsoScannedAmountTv;
    private EventReportService wrongDirectionReporter;
    private RouteDbSource routeManager;
    private WorkOrderRecordDao scanRecordManager;
    private TransOrderBriefInfoDao transOrderCache;
    private TransOrderStatisticsService transOrderLoader;
    WorkOrder workOrder;
    private SysSiteDbSource siteManager;
    BusinessOrigin businessOrigin;
    /**
     * Waybill codes whose wrong-direction dialog the user confirmed with the ignore box ticked.
     * handleRoute skips the direction comparison for any key stored here. Only true is ever put
     * into the map.
     */
    private Map<String, Boolean> confirmedWrongDirections;
    private ZXingScannerView qrScannerView;
    private ImageView qrScannerButton;
    /**
     * Taken from the scanner callback flag on each accepted scan. It picks between the single-item
     * and multi-item ScanOrigin values for records saved afterwards.
     */
    private boolean isSingleItemScan;
    /**
     * Tote code behind the current scan, or null for a plain scan. handleScanInput clears it at
     * the start of every input, and the tote handlers set it. While it is set, the batch prompt is
     * skipped, the last-scanned label shows the truncated tote code, and handleCode records a new
     * sub-order under the tote instead of the sub-order.
     */
    private String lastToteCode;
    /**
     * Waybill codes for which the batch dialog has already been offered. Each waybill is prompted
     * at most once for the life of this screen, whatever the user answered.
     */
    private final Set<String> batchPromptedCodes = new HashSet<>();
    /**
     * Minimum piece count that triggers the batch prompt. onCreate replaces this default with
     * UserPrefs.getBatchSweepNum().
     */
    private int batchThreshold = 20;
    /**
     * Copy of the sub-order list bound to the tote most recently expanded by handleToteBox.
     */
    private List<String> boxSubOrderCodes;
    /**
     * Raw code that was resolved remotely into a tote print code. processScan stores it on the
     * saved record, and refreshScanStatistics shows it in the scanner field instead of the short
     * tote code. handleScanInput resets it to null for each new input.
     */
    private String subOrderVersionCode;
    /**
     * Stays null until the request in queryForbiddenSites succeeds. processScan treats null as "no
     * forbidden sites", so scans made before the list arrives are not stopped.
     */
    private List<String> forbiddenSiteCodes;
    /**
     * When true, a waybill that has no order opens the no-order dialog and stops there. When
     * false, it goes on to recordScan with a null order.
     */
    private boolean noOrderIntercept;
    /**
     * Set to true by each blocking dialog and reset by that dialog's dismiss handler. While it is
     * true, onScanResult rejects new scans with an alert sound, so one scan's dialogs cannot be
     * overlapped by the next scan.
     */
    private boolean isDialogShowing = false;
    private UnrecordedOrderDao unrecordedOrderCache = new UnrecordedOrderDao(this);
    private ChangeOrderDbSource changeOrderManager = new ChangeOrderDbSource(this);
    /**
     * Waybill codes the user asked not to be reminded about in the VIP food dialog. Later scans of
     * these waybills are recorded and reported without showing the dialog again.
     */
    private final Set<String> vipConfirmedCodes = new HashSet<>();
    /**
     * Waybill codes whose no-order dialog was dismissed with not-remind ticked. A repeat scan only
     * sends the report, with flag 2.
     */
    private final Set<String> noOrderConfirmedCodes = new HashSet<>();
    /**
     * Waybill codes added from the change-order dialog's not-remind option. handleChangeOrders
     * passes this set to ScanCodeUtils.isNotInExcludedSet to decide whether to show the dialog
     * again.
     */
    private final Set<String> cancelDeliveryCodes = new HashSet<>();
    /**
     * Last code handed to handleCode. callStatusChanged uses it for the batch check once remote
     * waybill info arrives, because that answer comes back without the code that caused it.
     */
    private String currentScanCode;
    /**
     * Raw codes for which the invalid-code dialog was dismissed with not-remind ticked. Matching
     * is exact, so the same content with different spacing or case counts as new.
     */
    private final Set<String> invalidCodes = new HashSet<>();
    /**
     * Loaded in initViews only for DSS_FA_CARGO and DSS_JIE_CARGO. It stays null if the request
     * fails, and handleRoute then skips the applied-site allowance.
     */
    private TruckJobDetail truckJobDetail;
    /**
     * The detail button and the scanned-amount panel open the detail view without completion. The
     * submit button opens it in completion mode, which falls back to the confirmation dialog when
     * no attendance code is present.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnDetail:
                    // 进入货未齐
                    openTransOrderDetail(false);
                    break;
                case R.id.submit:
                    // 完成进入货未齐
                    openTransOrderDetail(true);
                    break;
                case R.id.wo_scanned_amount_panel:
                    // 进入货未齐
                    openTransOrderDetail(false);
                    break;
            }
        }
    };

    /**
     * The camera button is shown only for users whose site type equals SysSite.TYPE_SITE_210 and
     * whose device model contains neither "K7" nor "Q7". Otherwise qrScannerButton and
     * qrScannerView stay null, which is why onPause and onResume check qrScannerView for null.
     */
    private void setupScannerButton() {
        if (UserPrefs.getUserSiteType() == SysSite.TYPE_SITE_210 && !Build.MODEL.contains("K7") && !Build.MODEL.contains("Q7")) {
            qrScannerButton = findViewById(R.id.zxing_scanner_btn);
            qrScannerButton.setVisibility(View.VISIBLE);
            qrScannerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The camera view is inflated from its stub on the first tap only. Later taps
                    // toggle its visibility, and the camera is started whenever it is shown and
                    // stopped whenever it is hidden.
                    if (findViewById(R.id.zxing_scanner_view) == null) {
                        // A ViewStub can be inflated only once. The null lookup of the inflated id
                        // above makes sure this runs on the first tap only.
                        ViewStub stubView = findViewById(R.id.zxing_scanner_view_stub);
                        View runTimeView = stubView.inflate();

                        qrScannerView = runTimeView.findViewById(R.id.zxing_scanner_view);
                        qrScannerView.setResultHandler(NoOrderScanActivity.this);
                    }
                    if (qrScannerView.getVisibility() == View.VISIBLE) {
                        qrScannerView.setVisibility(View.GONE);
                        qrScannerView.stopCamera();
                    } else {
                        qrScannerView.setVisibility(View.VISIBLE);
                        qrScannerView.startCamera();
                    }
                }
            });
        }
    }

    /**
     * Starts the screen only after camera permission is granted. On denial a short toast is shown
     * and nothing is launched. WorkOrder and BusinessOrigin go in as extras that onCreate reads
     * back with getSerializableExtra.
     */
    public static void start(final Activity activity, final WorkOrder workOrder, final BusinessOrigin businessOrigin, final boolean noOrderIntercept) {
        PermissionRequester.instance.requestCameraPermission(activity, new PermissionRequester.PermissionGrantedCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(activity, NoOrderScanActivity.class);
                intent.putExtra(EXTRA_WORK_ORDER, workOrder);
                intent.putExtra(EXTRA_BUSINESS_ORIGIN, businessOrigin);
                intent.putExtra(EXTRA_NO_ORDER_INTERCEPT, noOrderIntercept);
                activity.startActivity(intent);
            }
        }, new PermissionRequester.PermissionDeniedCallback() {
            @Override
            public void onDenied() {
                ToastUtils.showShort("拒绝授权");
            }
        });
    }

    /**
     * Turns a code that passed isValidTransOrder into a tote print code through the device lookup.
     * A local tote record for the raw code stops here with the duplicate error and no request. A
     * print code of type TOTE_BOX_ZR goes to handleToteZr and one of type TOTE_BOX_ZZ goes to
     * handleToteBox, each with the already-scanned flag for the print code's truncated form and
     * version. Any other type, an empty print code or a failed call shows a notice dialog with an
     * alert sound.
     */
    private void queryTurnoverBox(final String scanCode) {
        if (scanRecordManager.findTurnoverBoxScanRecord(workOrder.getLocalWorkOrderId(), scanCode) != null) {
            voicePlayer.playAlert();
            UiUtils.showErrorOnEdit(mScanner, "该单号已扫描");
            // Puts the raw code back into the field after the error, so the operator sees which
            // code was rejected.
            mScanner.setText(scanCode);
            return;
        }
        showProgress(R.string.text_loading);
        // Null when the business origin has no positive scan type id. See getScanTypeId.
        Long scanTypeId = getScanTypeId();
        getDisposable().add(getPresenter().getTurnoverBoxDevice(scanCode, scanTypeId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TurnoverBoxDeviceCodeVO>() {
            @Override
            public void accept(TurnoverBoxDeviceCodeVO result) {
                dismissProgress();
                if (result != null && !TextUtils.isEmpty(result.getPrintCode())) {
                    // Trimmed and upper-cased so that type detection, truncation and version
                    // parsing see one canonical form of the print code.
                    String printCode = result.getPrintCode().trim().toUpperCase();
                    ScanCodeType codeType = ScanCodeUtils.detectScanCodeType(printCode);
                    if (codeType == ScanCodeType.TOTE_BOX_ZZ || codeType == ScanCodeType.TOTE_BOX_ZR) {
                        String shortCode = ScanCodeUtils.truncateScanCode(printCode, codeType);
                        int scanVersion = ScanCodeUtils.parseVersion(printCode, codeType);
                        mScanner.setText(scanCode);
                        boolean alreadyScanned = scanRecordManager.findScanRecord(workOrder.getLocalWorkOrderId(), shortCode, scanVersion) != null;
                        // Set after handleScanInput has cleared it. processScan then tags the
                        // saved record with this raw code, and refreshScanStatistics shows it in
                        // the field.
                        subOrderVersionCode = scanCode;
                        if (codeType == ScanCodeType.TOTE_BOX_ZR) {
                            // Only the ZR path sets lastToteCode here. The ZZ path sets it inside
                            // handleToteBox, and only after the bound sub-orders load
                            // successfully.
                            lastToteCode = printCode;
                            String routeCode = ScanCodeUtils.extractShortCode(printCode, codeType);
                            handleToteZr(printCode, codeType, routeCode, alreadyScanned);
                        } else {
                            String routeCode = ScanCodeUtils.extractShortCode(printCode, codeType);
                            handleToteBox(printCode, routeCode, alreadyScanned);
                        }
                    } else {
                        voicePlayer.playAlert();
                        showNotice("请扫描橙运箱流转面单");
                    }
                } else {
                    voicePlayer.playAlert();
                    showNotice("请扫描橙运箱流转面单");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                dismissProgress();
                voicePlayer.playAlert();
                ErrorLogger.error(error);
                showNotice(getErrorMessage(error));
            }
        }));
    }

    /**
     * Clears any edit error so that only the dialog shows the message. isDialogShowing is reset
     * only when the dialog's runnable runs, so scans stay blocked until the notice is closed.
     */
    private void showNotice(String message) {
        mScanner.setError(null);
        isDialogShowing = true;
        AlertHelper.showMessageDialog(this, "提示", message, new Runnable() {
            @Override
            public void run() {
                isDialogShowing = false;
            }
        });
    }

    /**
     * Reads counts for the work order and for one waybill from local records and paints them. A
     * null waybill code is looked up under the key "NC". Zero waybill counts show "--". The
     * scanned count is green when it equals a positive sub-order count, red when the two differ,
     * and grey otherwise. For example, 5 pieces with 3 scanned shows a red 3, and 5 with 5 shows a
     * green 5.
     */
    private void refreshScanStatistics(String transOrderCode) {
        if (transOrderCode == null) {
            transOrderCode = "NC";
        }
        WorkOrderScanStatistics stats = scanRecordManager.getScanStatistics(workOrder.getLocalWorkOrderId(), transOrderCode);
        ErrorLogger.info("cntStatics=" + stats);
        mWoScannedAmountTv.setText(String.format("%d", stats.getWoScannedAmount()));
        mTsoSuborderAmountTv.setText(stats.getTsoSuborderAmount() > 0 ? String.valueOf(stats.getTsoSuborderAmount()) : "--");
        mTsoScannedAmountTv.setText(stats.getTsoScannedAmount() > 0 ? String.valueOf(stats.getTsoScannedAmount()) : "--");
        if (stats.getTsoSuborderAmount() > 0 && stats.getTsoScannedAmount() > 0) {
            if (stats.getTsoSuborderAmount() == stats.getTsoScannedAmount()) {
                mTsoScannedAmountTv.setTextColor(getResources().getColor(R.color.green));
            } else {
                mTsoScannedAmountTv.setTextColor(getResources().getColor(R.color.red));
            }
        } else {
            mTsoScannedAmountTv.setTextColor(getResources().getColor(R.color.text_auxiliary));
        }
        // During a tote scan the waybill counts do not apply. Both are forced to "--", and the
        // tote's short code is shown as the last scan. The field shows the remotely resolved raw
        // code when there is one, and the short code otherwise.
        if (lastToteCode != null) {
            ScanCodeType codeType = ScanCodeUtils.detectScanCodeType(lastToteCode);
            String shortCode = ScanCodeUtils.truncateScanCode(lastToteCode, codeType);
            if (subOrderVersionCode == null) {
                mScanner.setText(shortCode);
            } else {
                mScanner.setText(subOrderVersionCode);
            }
            mLastScanSubOrderCodeTv.setText(shortCode);
            mTsoSuborderAmountTv.setText("--");
            mTsoScannedAmountTv.setText("--");
        }
    }

    /**
     * Built with setCancelable(false), so only the buttons close it. Only the positive button
     * calls submitReport, and the negative button does nothing else.
     */
    private void showReportConfirmDialog() {
        new AlertDialog.Builder(activity).setMessage("确定报竣？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                submitReport();
            }
        }).setNegativeButton("取消", null).setCancelable(false).create().show();
    }

    /**
     * Maps the two flags to one of four ScanOrigin values. In this class isAutoTag is true only
     * for the records generated by the batch dialog. Manual scans in processScan pass false.
     */
    private ScanOrigin getScanOrigin(boolean isSingleItem, boolean isAutoTag) {
        return isSingleItem ? (isAutoTag ? ScanOrigin.DCAPP_SI_N_A : ScanOrigin.DCAPP_SI_N_M) : (isAutoTag ? ScanOrigin.DCAPP_MI_N_A : ScanOrigin.DCAPP_MI_N_M);
    }

    /**
     * Gives the id used to compare sites in isWrongSite. A site of type TYPE_SITE_210 maps to its
     * parent id when it has one, so a child site and its parent compare as equal. A null site, or
     * a null id, makes isWrongSite return false.
     */
    private static Long resolveSiteId(SysSite site) {
        if (site == null) return null;
        Long siteType = site.getType();
        if (siteType != null && siteType.longValue() == SysSite.TYPE_SITE_210) {
            Long parentSiteId = site.getParentSiteId();
            return parentSiteId != null ? parentSiteId : site.getId();
        }
        return site.getId();
    }

    /**
     * Falls back to a fixed tote-decoding failure text when the error or its message is missing or
     * empty.
     */
    private String getErrorMessage(Throwable e) {
        if (e == null || TextUtils.isEmpty(e.getMessage())) {
            return "橙运箱设备码解析失败";
        }
        return e.getMessage();
    }

    /**
     * Offers the batch dialog only when all of these hold: no tote is involved, the batch switch
     * in UserPrefs equals 1, waybill info is present, the origin is SO_JIAO_CARGO, the waybill has
     * not been prompted yet, and its piece count is present and at least batchThreshold. With a
     * threshold of 20, an amount of "25" opens the dialog and "19" returns. The checks run in this
     * order, so cheap flags are tested before the amount is parsed.
     */
    private void checkBatchScan(TransOrderBriefInfo info, String transOrderScanCode) {
        if (lastToteCode != null) {
            return;
        }
        if (UserPrefs.getBatchSweepSwitch() != 1) {
            return;
        }
        if (info == null) {
            return;
        }
        if (businessOrigin != BusinessOrigin.SO_JIAO_CARGO) {
            return;
        }
        String tsoCode = ScanCodeUtils.getTransOrderCode(transOrderScanCode);
        if (batchPromptedCodes.contains(tsoCode)) {
            return;
        }
        if (StringUtils.isEmpty(info.getAmount())) {
            return;
        }
        int amount = Integer.parseInt(info.getAmount());
        if (amount < batchThreshold) {
            return;
        }
        showBatchScanDialog(info, transOrderScanCode, amount);
    }

    /**
     * Marks the waybill as prompted before the dialog opens, so answering No or closing the dialog
     * both stop further prompts. Yes generates a record for every piece from 1 to amount. Each
     * code is the waybill code, the piece number padded to three digits, the scanned version, and
     * the scanned suffix. For amount 3, piece 2 gives transportCode + "002" + version + suffix.
     * The piece equal to the scanned code is skipped because processScan has already saved it.
     */
    private void showBatchScanDialog(final TransOrderBriefInfo info, final String centerSubCode, final int amount) {
        batchPromptedCodes.add(ScanCodeUtils.getTransOrderCode(centerSubCode));
        new AlertDialog.Builder(this).setTitle("批量扫发").setMessage("运单" + info.getCode() + "共有子单" + info.getAmount() + "件，是否需要批量扫发？").setNegativeButton("不需要", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("需要", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (int i = 1; i <= amount; i++) {
                    String suffix = ScanCodeUtils.extractCode(centerSubCode);
                    String transportCode = ScanCodeUtils.getTransOrderCode(centerSubCode);
                    ScanCodeType codeType = ScanCodeUtils.detectScanCodeType(centerSubCode);
                    String batchCode = transportCode + String.format("%03d", i) + ScanCodeUtils.parseVersion(centerSubCode, codeType) + suffix;
                    if (!batchCode.equals(centerSubCode)) {
                        scanRecordManager.saveScanRecord(ScanCodeUtils.createScanRecord(workOrder, batchCode, codeType, getScanOrigin(isSingleItemScan, true)));
                    }
                }
                // Refreshes the counts once after the loop, so the display jumps straight to the
                // batch total.
                refreshScanStatistics(ScanCodeUtils.getTransOrderCode(centerSubCode));
            }
        }).show();
    }

    /**
     * Shows one dialog for a change-order type. For CANCEL_DELIVERY and CHANGE_DESTINATION,
     * ticking not-remind adds the waybill to cancelDeliveryCodes, which handleChangeOrders checks
     * on later scans. CHANGE_WEIGHT has no not-remind option and an empty callback.
     */
    private void showChangeOrderIntercept(ChangeOrderType changeOrderType, final String scanCode, String subOrderCode) {
        voicePlayer.playAlert();
        // Auto-show of scanned text is turned off while the dialog is open. The dismiss listener
        // turns it back on and clears isDialogShowing.
        mScanner.setAutoshowText(false);
        isDialogShowing = true;
        String code = ScanCodeUtils.getTransOrderCode(scanCode);
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(getString(R.string.text_change_order_intercept));
        dialog.setOrderCode(code);
        dialog.setDismissListener(d -> {
            mScanner.setAutoshowText(true);
            isDialogShowing = false;
        });
        switch (changeOrderType) {
            case CANCEL_DELIVERY:
                dialog.setMessage(getString(R.string.tip_cancle_delivery_intercept));
                dialog.setNotNotifyText(getString(R.string.tip_intercepted_not_notify));
                dialog.setCallback(isNotRemind -> {
                    if (isNotRemind) {
                        this.cancelDeliveryCodes.add(code);
                    }
                });
                break;
            case CHANGE_DESTINATION:
                dialog.setMessage(getString(R.string.tip_change_destination_intercept));
                dialog.setNotNotifyText(getString(R.string.tip_intercepted_not_notify));
                dialog.setCallback(isNotRemind -> {
                    if (isNotRemind) {
                        this.cancelDeliveryCodes.add(code);
                    }
                });
                break;
            case CHANGE_WEIGHT:
                dialog.setMessage(getString(R.string.tip_change_weight_intercept));
                dialog.setCallback(isNotRemind -> {
                });
                break;
            default:
                return;
        }
        dialog.show();
    }

    /**
     * A blank attendance code, or the "——" placeholder, means there is nothing to query. In
     * completion mode this goes straight to the confirmation dialog, and otherwise it shows a
     * toast. With an attendance code, a query for the own site, the attendance code, the next site
     * and the task type is built, and the detail screen opens with the isReport flag.
     */
    private void openTransOrderDetail(Boolean isReport) {
        String routineCarAttendanceCode = workOrder.getRoutineCarAttendanceCode();
        if (StringUtils.isBlank(routineCarAttendanceCode) || "——".equals(routineCarAttendanceCode)) {
            if (isReport) {
                showReportConfirmDialog();
            } else {
                Toast.makeText(activity, "缺少班车码信息，暂时无法使用货未齐查看功能", Toast.LENGTH_SHORT).show();
            }
        } else {
            TransOrderScanSO transOrderScanSO = new TransOrderScanSO();
            transOrderScanSO.setOwnSiteCode(workOrder.getOperateUserSiteCode());
            transOrderScanSO.setScanCode(workOrder.getRoutineCarAttendanceCode());
            transOrderScanSO.setSiteCode(workOrder.getPreOrNextSiteCode());
            transOrderScanSO.setTaskType(workOrder.getWorkOrderType().getCnName());
            TransOrderScanDetailActivity.launch(this, workOrder, isReport, transOrderScanSO);
        }
    }

    /**
     * Gives only the sound, vibration and label feedback for a scan; no record is saved here.
     * Sound priority is issue, then tail-car, then fragile, then a plain beep. Any tag also
     * vibrates and turns the label red and bold. For example, a tag containing "FRAGILE" with no
     * issue and no tail-car flag gives a red bold label, the chenyida sound and a vibration. A
     * duplicate shows only the edit error and the alert sound.
     */
    private void showUnrecordedResult(final String scanCode, final UnrecordedOrder unrecordedOrder, final boolean alreadyScanned, boolean hasIssue) {
        boolean hasTag = false;
        boolean fragile = false;
        if (unrecordedOrder != null) {
            String tag = unrecordedOrder.getTag();
            hasTag = !TextUtils.isEmpty(tag);
            if (hasTag && tag.contains("FRAGILE")) {
                fragile = true;
            }
        }
        // The tail-car flag counts only for cargo origins (see isCargoOrigin) and only when an
        // order record is present.
        boolean tailCar = isCargoOrigin() && (unrecordedOrder != null && unrecordedOrder.isTailCarSorting());
        if (alreadyScanned) {
            UiUtils.showErrorOnEdit(mScanner, "该单号已扫过");
            voicePlayer.playAlert();
        } else {
            if (tailCar) {
                UiUtils.showErrorOnEdit(mScanner, "车尾分装件");
            }

            if (hasTag) {
                mLastScanSubOrderCodeTv.setTextColor(Color.RED);
                mLastScanSubOrderCodeTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                mLastScanSubOrderCodeTv.setTextColor(getResources().getColor(R.color.text_auxiliary));
                mLastScanSubOrderCodeTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            // During a tote scan the label shows the truncated tote code instead of the sub-order
            // code that was passed in.
            if (lastToteCode != null) {
                mLastScanSubOrderCodeTv.setText(ScanCodeUtils.truncateScanCode(lastToteCode, ScanCodeType.TOTE_BOX_ZZ));
            } else {
                mLastScanSubOrderCodeTv.setText(scanCode);
            }
            if (hasIssue) {
                voicePlayer.playWorkorder();
                voicePlayer.vibrate();
            } else if (tailCar) {
                voicePlayer.playCheweifenzhuang();
            } else if (fragile) {
                voicePlayer.playChenyida();
            } else {
                voicePlayer.playBeep();
            }

            if (hasTag) {
                voicePlayer.vibrate();
            }
        }
    }

    /**
     * Does not save the record; processScan saves it earlier. It starts the issue check and
     * feedback, then handles change orders for the version parsed from currentScanCode, then
     * clears the field. For SO_JIE_CARGO the issue check runs asynchronously, so any change-order
     * dialogs open before the sound and label feedback arrive.
     */
    private void recordScan(String currentScanCode, ScanCodeType scanCodeType, String routeCode, UnrecordedOrder unrecordedOrder, boolean alreadyScanned) {
        checkIssue(currentScanCode, routeCode, unrecordedOrder, alreadyScanned);
        int scanVersion = ScanCodeUtils.parseVersion(currentScanCode, scanCodeType);
        handleChangeOrders(currentScanCode, routeCode, scanVersion);
        mScanner.setText(null);
    }

    /**
     * Reports a misplaced piece without blocking scanning. The result is only logged, and a
     * failure is logged with no retry. The cargo id is the truncated code, and the waybill code is
     * cut from it with trimToTransOrderCode. The work order's next site is the center, and the
     * dispatch site is the post center.
     */
    private void submitErrorMoveReport(final String scanCode, ScanCodeType scanCodeType, final String dispatchSiteCode, String dispatchSiteName) {
        String barCode = ScanCodeUtils.truncateScanCode(scanCode, scanCodeType);
        String tsoCode = ScanCodeClassifier.trimToTransOrderCode(barCode);
        ErrorMoveSubmitVO vo = new ErrorMoveSubmitVO();
        vo.setCargoId(barCode);
        vo.setTransOrderCode(tsoCode);
        vo.setSubmitPerson(UserPrefs.getUserName());
        vo.setSubmitTime(new Date());
        vo.setCenterCode(workOrder.getPreOrNextSiteCode());
        vo.setCenterName(workOrder.getPreOrNextSiteName());
        vo.setPostCenterCode(dispatchSiteCode);
        vo.setPostCenterName(dispatchSiteName);
        vo.setLoadCode(workOrder.getRoutineCarAttendanceCode());
        vo.setConnectedPosCode(workOrder.getOperateUserSiteCode());
        vo.setConnectedPosName(workOrder.getOperateUserSiteName());
        vo.setScheduleType("SCH_BRANCH");
        vo.setType("MOVING_ERROR");
        vo.setSubmitSiteType("SITE");
        getDisposable().add(getPresenter().submitErrorMove(vo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) {
                ErrorLogger.info("A类网点错分上报成功");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                ErrorLogger.error(error, "A类网点错分上报失败");
            }
        }));
    }

    /**
     * Handles a ZR tote code. A duplicate plays the alert and shows the edit error without saving.
     * Otherwise the next-site label is updated when the dispatch site's route has a name, the tote
     * code is saved with the single-scan origin, a beep plays and the counts are refreshed. No
     * route-direction or order checks run for this type.
     */
    private void handleToteZr(String currentScanCode, ScanCodeType scanCodeType, String dispSiteCode, boolean alreadyScanned) {
        if (!alreadyScanned) {
            Route route = routeManager.findRouteByDispSiteCode(dispSiteCode);
            if (route != null && route.getNextCenterName() != null) {
                mPreOrNextSiteNameTv.setText(route.getNextCenterName());
            }
            scanRecordManager.saveScanRecord(ScanCodeUtils.createScanRecord(workOrder, currentScanCode, scanCodeType, getSingleScanOrigin(isSingleItemScan)));
            voicePlayer.playBeep();
            refreshScanStatistics(ScanCodeUtils.getTransOrderCode(currentScanCode));
        } else {
            voicePlayer.playAlert();
            UiUtils.showErrorOnEdit(mScanner, "该单号已扫描");
        }
    }

    /**
     * For SO_JIAO_CARGO, fetches waybill status before going on. A cancelled waybill opens the
     * order-cancelled intercept, and otherwise a failed receive opens the pickup-failed intercept;
     * both stop the scan before handleCode, so nothing is saved. A cancelled check comes first, so
     * a waybill that is both shows the cancelled dialog. A null result or an error goes on to
     * handleCode, so network trouble does not block scanning. Other origins go straight to
     * handleCode.
     */
    private void continueScan(final String scanCode, final ScanCodeType scanCodeType, final boolean alreadyScanned, final String dispatchSiteCode) {
        if (businessOrigin == BusinessOrigin.SO_JIAO_CARGO) {
            showLoading();
            getDisposable().add(getPresenter().getTransOrderInfo(ScanCodeUtils.getTransOrderCode(scanCode)).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()).subscribe(new Consumer<TransOrderInfoVo>() {
                @Override
                public void accept(TransOrderInfoVo result) {
                    dismissProgress();
                    if (result != null) {
                        if (Boolean.TRUE.equals(result.getCanceled())) {
                            showOrderCanceledIntercept(scanCode, ScanCodeUtils.truncateScanCode(scanCode, scanCodeType));
                            return;
                        }
                        if (Boolean.TRUE.equals(result.getReceiveFailed())) {
                            showPickupFailedIntercept(scanCode, ScanCodeUtils.truncateScanCode(scanCode, scanCodeType), EventType.PICK_UP_FAILED_INTERCEPT_FAILED);
                            return;
                        }
                    }
                    handleCode(scanCode, scanCodeType, alreadyScanned, dispatchSiteCode);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable error) {
                    dismissProgress();
                    handleCode(scanCode, scanCodeType, alreadyScanned, dispatchSiteCode);
                }
            }));
        } else {
            handleCode(scanCode, scanCodeType, alreadyScanned, dispatchSiteCode);
        }
    }

    /**
     * Saves the scan unless it is a duplicate, offers the batch dialog, and refreshes the counts.
     * Then, in order, it checks the forbidden dispatch site (SO_JIAO_CARGO only), the presenter's
     * hasUser check for the waybill, the cached order entry, and finally a remote checkOrder.
     * Because saving comes first, a piece that later hits an intercept is already recorded.
     */
    private void processScan(String scanCode, ScanCodeType scanCodeType, boolean alreadyScanned, String dispatchSiteCode, String barCode) {
        // A cache miss returns null and starts a remote load whose answer reaches
        // callStatusChanged. The batch check for that scan then runs from there instead of from
        // here.
        TransOrderBriefInfo transOrderBriefInfo = queryTransOrder(barCode);
        if (!alreadyScanned) {
            // SO_JIAO_CARGO records get the manual form of the four-way origin. Other origins use
            // the two-way single or multi origin.
            ScanOrigin scanOrigin = businessOrigin == BusinessOrigin.SO_JIAO_CARGO ? getScanOrigin(isSingleItemScan, false) : getSingleScanOrigin(isSingleItemScan);
            WorkOrderScanRecord record = ScanCodeUtils.createScanRecord(workOrder, scanCode, scanCodeType, scanOrigin);
            // Only remotely resolved totes set subOrderVersionCode, so plain scans save no version
            // code.
            if (!TextUtils.isEmpty(subOrderVersionCode)) {
                record.setSubOrderVersionCode(subOrderVersionCode);
            }
            scanRecordManager.saveScanRecord(record);
            checkBatchScan(transOrderBriefInfo, scanCode);
        }
        refreshScanStatistics(ScanCodeUtils.getTransOrderCode(scanCode));
        if (businessOrigin == BusinessOrigin.SO_JIAO_CARGO) {
            if (forbiddenSiteCodes != null && forbiddenSiteCodes.contains(dispatchSiteCode)) {
                showStopDispatch(dispatchSiteCode, scanCode);
                return;
            }
        }
        if (getPresenter().hasUser(ScanCodeUtils.getTransOrderCode(scanCode, scanCodeType))) {
            showPickupFailedIntercept(scanCode, barCode, EventType.PICK_UP_FAILED_INTERCEPT_FAILED);
        } else {
            String transportCode = ScanCodeUtils.getTransOrderCode(scanCode, scanCodeType);
            UnrecordedOrder unrecordedOrder = unrecordedOrderCache.findByTransOrderCode(transportCode);
            // Cached entry. A waybill with an order and cancel-delivery set opens the
            // cancel-delivery intercept. For SO_JIE_CARGO, a VIP food order goes to the VIP
            // confirmation. A waybill without an order opens the no-order dialog when
            // noOrderIntercept is set, and otherwise continues with a null order. Every other case
            // ends in recordScan.
            if (unrecordedOrder != null) {
                if (unrecordedOrder.getHasOrder()) {
                    if (unrecordedOrder.getCancelDelivery()) {
                        showCancelDeliveryIntercept(scanCode, barCode, 0);
                        return;
                    }
                    if (businessOrigin == BusinessOrigin.SO_JIE_CARGO && unrecordedOrder.isVipFood()) {
                        confirmVipFood(scanCode, scanCodeType, barCode, unrecordedOrder, alreadyScanned);
                        return;
                    }
                } else {
                    if (noOrderIntercept) {
                        showNoOrderIntercept(scanCode, barCode, 0);
                        return;
                    }
                    // Treats a no-order entry like an unknown order, so showUnrecordedResult sees
                    // no tag and no tail-car flag.
                    unrecordedOrder = null;
                }
                recordScan(scanCode, scanCodeType, barCode, unrecordedOrder, alreadyScanned);
                return;
            }

            // The start time lets the intercept reports carry how many milliseconds the remote
            // check took. Cached decisions report 0. Only answers that have an order and a brief
            // are cached here, so a no-order answer is asked for again on the next scan of that
            // waybill.
            showProgress(R.string.text_loading);
            final long startTime = System.currentTimeMillis();
            getDisposable().add(getPresenter().checkOrder(transportCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<OrderCheckResult>() {
                @Override
                public void accept(OrderCheckResult result) {
                    dismissProgress();
                    String tag = null;
                    boolean cancelDelivery = false;
                    OrderCheckResult.TransOrderBriefVO briefVO = result.getTransOrderBrief();
                    if (briefVO != null) {
                        tag = briefVO.getTag();
                        cancelDelivery = briefVO.getCancelDelivery();
                    }
                    if (result.isHasOrder() && briefVO != null) {
                        UnrecordedOrder order = new UnrecordedOrder(result.isHasOrder(), transportCode, tag, cancelDelivery, briefVO);
                        unrecordedOrderCache.saveOrder(order);
                        if (order.getCancelDelivery()) {
                            long elapsed = System.currentTimeMillis() - startTime;
                            showCancelDeliveryIntercept(scanCode, barCode, elapsed);
                        } else if (businessOrigin == BusinessOrigin.SO_JIE_CARGO && order.isVipFood()) {
                            confirmVipFood(scanCode, scanCodeType, barCode, order, alreadyScanned);
                        } else {
                            recordScan(scanCode, scanCodeType, barCode, order, alreadyScanned);
                        }
                    } else {
                        if (noOrderIntercept) {
                            long elapsed = System.currentTimeMillis() - startTime;
                            showNoOrderIntercept(scanCode, barCode, elapsed);
                        } else {
                            recordScan(scanCode, scanCodeType, barCode, null, alreadyScanned);
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable error) {
                    // A failed check still completes the scan as an unknown order, so a network
                    // failure never blocks the flow.
                    dismissProgress();
                    recordScan(scanCode, scanCodeType, barCode, null, alreadyScanned);
                }
            }));
        }
    }

    /**
     * Shown when the waybill's sending hub is not the work order's next site. The label uses the
     * hub name and falls back to the code when the name is empty. Confirm goes on to processScan
     * with the same arguments. Cancel only clears the field, so the piece is not recorded.
     */
    private void showRouteMismatch(final String scanCode, final ScanCodeType scanCodeType, final boolean alreadyScanned, final String dispatchSiteCode, final String barCode, String sendHubCode, String sendHubName) {
        voicePlayer.playAlert();
        String sendHubLabel = TextUtils.isEmpty(sendHubName) ? sendHubCode : sendHubName;
        String message = "当前运单始发分拨：" + sendHubLabel + "\n当前车辆下一站：" + workOrder.getPreOrNextSiteName() + "\n二者不符，路由错误，是否继续？";
        mScanner.setAutoshowText(false);
        isDialogShowing = true;
        SendHubDirectionAlertDialog dlg = new SendHubDirectionAlertDialog(this, message, getString(R.string.send_hub_direction_cancel_tip)) {
            @Override
            public void onCancelClicked() {
                mScanner.setText(null);
            }

            @Override
            public void onConfirmClicked() {
                processScan(scanCode, scanCodeType, alreadyScanned, dispatchSiteCode, barCode);
            }
        };
        // Set after the dialog is built, so dismissal by either button restores auto-show and
        // unblocks scanning.
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mScanner.setAutoshowText(true);
                isDialogShowing = false;
            }
        });
        dlg.show();
    }

    /**
     * The event report is sent from the dismiss listener, so every way of closing the dialog
     * reports once. This path never reaches processScan, so the piece is not saved.
     */
    private void showOrderCanceledIntercept(final String scanCode, final String barCode) {
        voicePlayer.playAlert();
        mScanner.setAutoshowText(false);
        isDialogShowing = true;
        ConfirmDialog dlg = new ConfirmDialog(this);
        dlg.setTitle("订单已取消拦截");
        dlg.setMessage("该票货物订单已取消，请及时拦截！");
        dlg.setOrderCode(ScanCodeUtils.getTransOrderCode(scanCode));
        dlg.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                new EventReporter().reportOrderCancelInterceptFailed(getActivity(), barCode, workOrder.getRoutineCarAttendanceCode(), workOrder.getPreOrNextSiteCode(), scanCode);
                mScanner.setAutoshowText(true);
                isDialogShowing = false;
            }
        });
        dlg.show();
    }

    /**
     * Handles every change order stored locally for the waybill. A destination change whose order
     * version is at most the scanned version is saved with flag 1 and reported as "1", with no
     * dialog. Every other change order is saved with flag 0. It then shows the dialog and reports
     * "2", or, when isNotInExcludedSet says the code is excluded, reports "3" with no dialog. For
     * example, with a destination change at version 2, scanned version 3 stays silent and version
     * 1 raises the dialog. Several change orders can open several dialogs in a row.
     */
    private void handleChangeOrders(String scanCode, String barCode, int scanVersion) {
        String tsoCode = ScanCodeUtils.getTransOrderCode(scanCode);
        List<ChangeOrder> changeOrders = changeOrderManager.getChangeOrdersByTransOrderCode(tsoCode);
        for (int i = 0; i < changeOrders.size(); i++) {
            ChangeOrder changeOrder = changeOrders.get(i);
            if (ChangeOrderType.CHANGE_DESTINATION.equals(changeOrder.getChangeType()) && scanVersion >= changeOrder.getOrderVersion()) {
                ScannedChangeOrder scannedChangeOrder = ScanCodeUtils.buildScannedChangeOrder(getActivity(), barCode, scanVersion, changeOrder, 1);
                changeOrderManager.saveScannedChangeOrder(scannedChangeOrder);
                new EventReporter().reportChangeOrderInterceptFailed(getActivity(), changeOrder.getChangeType().name(), workOrder.getRoutineCarAttendanceCode(), workOrder.getPreOrNextSiteCode(), scanCode, "1");
                continue;
            }
            ScannedChangeOrder scannedChangeOrder = ScanCodeUtils.buildScannedChangeOrder(getActivity(), barCode, scanVersion, changeOrder, 0);
            changeOrderManager.saveScannedChangeOrder(scannedChangeOrder);
            if (ScanCodeUtils.isNotInExcludedSet(barCode, cancelDeliveryCodes)) {
                showChangeOrderIntercept(changeOrder.getChangeType(), scanCode, barCode);
                new EventReporter().reportChangeOrderInterceptFailed(getActivity(), changeOrder.getChangeType().name(), workOrder.getRoutineCarAttendanceCode(), workOrder.getPreOrNextSiteCode(), scanCode, "2");
            } else {
                new EventReporter().reportChangeOrderInterceptFailed(getActivity(), changeOrder.getChangeType().name(), workOrder.getRoutineCarAttendanceCode(), workOrder.getPreOrNextSiteCode(), scanCode, "3");
            }
        }
    }

    /**
     * The event is reported from the dialog callback, not on dismiss, so it follows the user's
     * button choice. elapsed is 0 for cached decisions and the check's duration for remote ones.
     * The scan does not go on to recordScan from here.
     */
    private void showCancelDeliveryIntercept(final String scanCode, final String barCode, final long elapsed) {
        String transportCode = ScanCodeUtils.getTransOrderCode(scanCode);
        voicePlayer.playAlert();
        mScanner.setAutoshowText(false);
        isDialogShowing = true;
        ConfirmDialog dlg = new ConfirmDialog(this);
        dlg.setTitle("取消发货拦截");
        dlg.setMessage("该票货物已取消，请拦截！");
        dlg.setOrderCode(transportCode);
        dlg.setCallback(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                new EventReporter().reportCancelDeliveryInterceptDialog(getActivity(), barCode, workOrder.getRoutineCarAttendanceCode(), workOrder.getPreOrNextSiteCode(), scanCode, elapsed);
            }
        });
        dlg.setDismissListener(d -> {
            mScanner.setAutoshowText(true);
            isDialogShowing = false;
        });
        dlg.show();
    }

    /**
     * Only SO_JIE_CARGO queries the CRM issue flag. Any other origin, a null result and a failed
     * call all continue with "no issue". The label gets the truncated bar code, not the full
     * scanned code.
     */
    private void checkIssue(String currentScanCode, String barCode, UnrecordedOrder unrecordedOrder, boolean alreadyScanned) {
        if (businessOrigin == BusinessOrigin.SO_JIE_CARGO) {
            showLoading();
            getDisposable().add(getPresenter().getCrmIssue(ScanCodeUtils.getTransOrderCode(currentScanCode)).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()).subscribe(new Consumer<CrmIssueVo>() {
                @Override
                public void accept(CrmIssueVo result) {
                    dismissProgress();
                    if (result != null && result.getIssue()) {
                        showUnrecordedResult(barCode, unrecordedOrder, alreadyScanned, true);
                    } else {
                        showUnrecordedResult(barCode, unrecordedOrder, alreadyScanned, false);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable error) {
                    dismissProgress();
                    showUnrecordedResult(barCode, unrecordedOrder, alreadyScanned, false);
                }
            }));
        } else {
            showUnrecordedResult(barCode, unrecordedOrder, alreadyScanned, false);
        }
    }

    /**
     * Reports on dismiss, so closing the dialog in any way sends the event. Both callers pass
     * PICK_UP_FAILED_INTERCEPT_FAILED as the event type.
     */
    private void showPickupFailedIntercept(final String scanCode, final String barCode, final EventType eventType) {
        voicePlayer.playAlert();
        mScanner.setAutoshowText(false);
        isDialogShowing = true;
        ConfirmDialog dlg = new ConfirmDialog(this);
        dlg.setTitle(getString(R.string.text_pickup_failed_intercept));
        dlg.setMessage(getString(R.string.tip_pickup_failed_intercept));
        dlg.setOrderCode(ScanCodeUtils.getTransOrderCode(scanCode));
        dlg.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                new EventReporter().reportInterceptFailed(getActivity(), barCode, workOrder.getRoutineCarAttendanceCode(), workOrder.getPreOrNextSiteCode(), scanCode, eventType);
                mScanner.setAutoshowText(true);
                isDialogShowing = false;
            }
        });
        dlg.show();
    }

    /**
     * Handles a ZZ tote. A duplicate stops with the alert before any lookup. Otherwise the
     * next-site label is updated from the route and the tote's bound sub-orders are fetched. Only
     * the first bound sub-order, combined with the tote code, is sent on to handleRoute. That code
     * flows through the sub-order checks, and handleCode later swaps the tote code back in as the
     * recorded code. An empty list shows the unbound-tote error and leaves lastToteCode unchanged.
     */
    private void handleToteBox(final String scanCode, String dispSiteCode, final boolean alreadyScanned) {
        if (alreadyScanned) {
            voicePlayer.playAlert();
            UiUtils.showErrorOnEdit(mScanner, "该单号已扫描");
            return;
        }
        Route route = routeManager.findRouteByDispSiteCode(dispSiteCode);
        if (route != null && route.getNextCenterName() != null) {
            mPreOrNextSiteNameTv.setText(route.getNextCenterName());
        }
        final String boxCode = scanCode.trim();
        showProgress(R.string.text_loading);
        getDisposable().add(getPresenter().listCodes(boxCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> subOrderCodes) {
                if (subOrderCodes != null && !subOrderCodes.isEmpty()) {
                    // Set only after the list loads, so handleCode's tote substitution applies
                    // only to totes with at least one bound sub-order.
                    lastToteCode = boxCode;
                    boxSubOrderCodes = new ArrayList<>(subOrderCodes);
                    String firstSubCode = subOrderCodes.get(0);
                    String firstSubWithVersion = ScanCodeUtils.buildCombinedCode(boxCode, firstSubCode);
                    dismissProgress();
                    handleRoute(firstSubWithVersion, alreadyScanned);
                } else {
                    dismissProgress();
                    voicePlayer.playAlert();
                    UiUtils.showErrorOnEdit(mScanner, "该橙运箱未绑定子单");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                dismissProgress();
                voicePlayer.playAlert();
                ErrorLogger.error(error);
                UiUtils.showErrorOnEdit(mScanner, "橙运箱处理失败");
            }
        }));
    }

    /**
     * Chooses whether a sub-order needs a direction check. A route whose next center code is the
     * no-route marker skips the check; its label becomes "——" for SO_JIAO_CARGO, DAO_DEIIVERY and
     * SO_JIE_CARGO and the no-route text for other origins. Only DSS_FA_CARGO and DSS_JIE_CARGO
     * compare the route's next center with the work order's next site. All other cases go to
     * continueScan. The label update at the end runs right away, before any dialog is answered.
     */
    private void handleRoute(final String scanCode, final boolean alreadyScanned) {
        ScanCodeType scanCodeType = ScanCodeUtils.detectScanCodeType(scanCode);
        String barCode = ScanCodeUtils.truncateScanCode(scanCode, scanCodeType);
        String dispSiteCode = ScanCodeUtils.extractShortCode(scanCode, scanCodeType);
        mScanner.setText(barCode);
        Route route = routeManager.findRouteByDispSiteCode(dispSiteCode);
        if ("无路由".equals(route.getNextCenterCode())) {
            if (BusinessOrigin.SO_JIAO_CARGO != businessOrigin && BusinessOrigin.DAO_DEIIVERY != businessOrigin && BusinessOrigin.SO_JIE_CARGO != businessOrigin) {
                route.setNextCenterName("无路由");
            } else {
                route.setNextCenterName("——");
            }
            continueScan(scanCode, scanCodeType, alreadyScanned, dispSiteCode);
        } else {
            String tsoCode = ScanCodeClassifier.trimToTransOrderCode(barCode);
            if (!confirmedWrongDirections.keySet().contains(tsoCode)) {
                String nextCenterCode = route.getNextCenterCode();
                if (BusinessOrigin.DSS_FA_CARGO == businessOrigin || BusinessOrigin.DSS_JIE_CARGO == businessOrigin) {
                    String workOrderNextSite = workOrder.getPreOrNextSiteCode();
                    if (StringUtils.isNotBlank(nextCenterCode) && !nextCenterCode.equals(workOrderNextSite)) {
                        // A mismatch is still allowed when the dispatch site's id, or its parent's
                        // id, appears in the truck job's applied site list. The match uses
                        // String.contains on the id's text.
                        if (truckJobDetail != null && !TextUtils.isEmpty(truckJobDetail.getApplySiteIdList())) {
                            SysSiteDbSource siteDbSource = new SysSiteDbSource(this);
                            SysSite site = siteDbSource.getSiteByCode(route.getDispSiteCode());
                            if (site != null) {
                                boolean isAllow = truckJobDetail.getApplySiteIdList().contains(String.valueOf(site.getId()));
                                if (isAllow) {
                                    continueScan(scanCode, scanCodeType, alreadyScanned, dispSiteCode);
                                    return;
                                }

                                AbstractBo parentSite = site.getParentSiteId() == null ? null : siteDbSource.getSiteById(site.getParentSiteId());
                                if (parentSite != null) {
                                    isAllow = truckJobDetail.getApplySiteIdList().contains(String.valueOf(parentSite.getId()));
                                    if (isAllow) {
                                        continueScan(scanCode, scanCodeType, alreadyScanned, dispSiteCode);
                                        return;
                                    }
                                }
                            }
                        }
                        // Also allowed when the work order's next site is itself the dispatch
                        // site.
                        if (workOrder.getPreOrNextSiteCode().equals(route.getDispSiteCode())) {
                            continueScan(scanCode, scanCodeType, alreadyScanned, dispSiteCode);
                            return;
                        }
                        voicePlayer.playAlert();
                        // The mismatch is reported before the dialog opens, so it is reported even
                        // if the user cancels. Cancel does nothing more, so the piece is not
                        // recorded. Confirm continues, and with ignore ticked it remembers the
                        // waybill for later scans.
                        wrongDirectionReporter.reportCargoDirectionMismatch(activity, barCode, dispSiteCode, workOrderNextSite);
                        WrongDirectionAlertDialog dlg = new WrongDirectionAlertDialog(activity) {

                            @Override
                            public void onCancelClicked() {
                            }

                            @Override
                            public void onConfirmClicked() {
                                if (getIgnoreChecked()) {
                                    confirmedWrongDirections.put(tsoCode, true);
                                }
                                continueScan(scanCode, scanCodeType, alreadyScanned, dispSiteCode);
                            }
                        };
                        dlg.show();
                    } else {
                        continueScan(scanCode, scanCodeType, alreadyScanned, dispSiteCode);
                    }
                } else {
                    continueScan(scanCode, scanCodeType, alreadyScanned, dispSiteCode);
                }
            } else {
                // A waybill stored in the map skips the comparison and goes straight to
                // continueScan.
                if (!confirmedWrongDirections.get(tsoCode)) {
                    voicePlayer.playBeep();
                } else {
                    continueScan(scanCode, scanCodeType, alreadyScanned, dispSiteCode);
                }
            }
        }
        mPreOrNextSiteNameTv.setText(route.getNextCenterName());
    }

    /**
     * Returns true only when all of these hold: the origin is DSS_DAO_CARGO or SO_JIE_CARGO, the
     * next-site code is exactly 5 characters, UserPrefs.getUserSiteStr4() equals "A", the work
     * order type is UNLOAD, the dispatch site is non-empty and differs from the user's site code,
     * both sites exist locally, and their resolved ids differ. For example, a user at a
     * TYPE_SITE_210 child of parent site 100 scanning a piece for site 100 gets false.
     */
    private boolean isWrongSite(String scanCode, ScanCodeType scanCodeType, String dispSiteCode) {
        if (businessOrigin != BusinessOrigin.DSS_DAO_CARGO && businessOrigin != BusinessOrigin.SO_JIE_CARGO) {
            return false;
        }
        String nextSiteCode = workOrder.getPreOrNextSiteCode();
        if (nextSiteCode == null || nextSiteCode.length() != 5) {
            return false;
        }
        if (!"A".equals(UserPrefs.getUserSiteStr4())) {
            return false;
        }
        WorkOrderType workOrderType = workOrder.getWorkOrderType();
        if (workOrderType != WorkOrderType.UNLOAD) {
            return false;
        }
        if (TextUtils.isEmpty(dispSiteCode)) {
            return false;
        }
        String currentSiteCode = UserPrefs.getUserSiteCode();
        if (dispSiteCode.equals(currentSiteCode)) {
            return false;
        }
        SysSite currentSite = siteManager.getSiteByCode(currentSiteCode);
        SysSite dispatchSite = siteManager.getSiteByCode(dispSiteCode);
        if (currentSite == null || dispatchSite == null) {
            return false;
        }
        Long currentSiteId = resolveSiteId(currentSite);
        Long dispatchSiteId = resolveSiteId(dispatchSite);
        if (currentSiteId == null || dispatchSiteId == null) {
            return false;
        }
        return !Objects.equals(currentSiteId, dispatchSiteId);
    }

    /**
     * Completes the work order locally. Only on success does it start UploadService and show the
     * alert, whose button returns to MainActivity with CLEAR_TOP and SINGLE_TOP so the screens
     * above it are removed. A false result shows nothing.
     */
    private void submitReport() {
        boolean result = scanRecordManager.completeWorkOrder(workOrder);
        if (result) {
            UploadService.start(getActivity());
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent startIntent = new Intent(activity, MainActivity.class);
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(startIntent);
                }
            };

            UiUtils.showAlertOnMainThread(getActivity(), "已提交报竣，扫描记录将视网络情况自动上传", listener);
        }
    }

    /**
     * Two-way origin used when the manual or automatic distinction does not apply.
     */
    private ScanOrigin getSingleScanOrigin(boolean isSingleItemScan) {
        return isSingleItemScan ? ScanOrigin.DCAPP_SI_N : ScanOrigin.DCAPP_MI_N;
    }

    /**
     * Once a waybill is in vipConfirmedCodes, scans of it are recorded and reported with the
     * not-remind answer and no dialog. Otherwise both buttons record the scan and report their
     * answer, and No also shows the problem-report instruction. A true callback value from either
     * button adds the waybill to the set.
     */
    private void confirmVipFood(final String scanCode, final ScanCodeType scanCodeType, final String barCode, final UnrecordedOrder unrecordedOrder, final boolean alreadyScanned) {
        final String transportCode = ScanCodeUtils.getTransOrderCode(scanCode);
        if (vipConfirmedCodes.contains(transportCode)) {
            recordScan(scanCode, scanCodeType, barCode, unrecordedOrder, alreadyScanned);
            new EventReporter().reportVipFoodOrderInterceptFailed(getActivity(), barCode, workOrder.getRoutineCarAttendanceCode(), workOrder.getPreOrNextSiteCode(), scanCode, "不再提醒");
        } else {
            voicePlayer.playAlert();
            mScanner.setAutoshowText(false);
            isDialogShowing = true;
            VipFoodDialog dlg = new VipFoodDialog(this);
            dlg.setMessage("此VIP食品货物是否完好");
            dlg.setNotNotifyText(getString(R.string.text_not_remiding));
            dlg.setConfirmCallback(new Callback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    recordScan(scanCode, scanCodeType, barCode, unrecordedOrder, alreadyScanned);
                    new EventReporter().reportVipFoodOrderInterceptFailed(getActivity(), barCode, workOrder.getRoutineCarAttendanceCode(), workOrder.getPreOrNextSiteCode(), scanCode, "是");
                    if (result) {
                        vipConfirmedCodes.add(transportCode);
                    }
                }
            });
            dlg.setCancelCallback(new Callback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    recordScan(scanCode, scanCodeType, barCode, unrecordedOrder, alreadyScanned);
                    showMessage("请正确提报问题件，在监控视频下，进行称重/清点");
                    new EventReporter().reportVipFoodOrderInterceptFailed(getActivity(), barCode, workOrder.getRoutineCarAttendanceCode(), workOrder.getPreOrNextSiteCode(), scanCode, "否");
                    if (result) {
                        vipConfirmedCodes.add(transportCode);
                    }
                }
            });
            dlg.setDismissListener(d -> {
                mScanner.setAutoshowText(true);
                isDialogShowing = false;
            });
            dlg.show();
        }
    }

    /**
     * Opened when isWrongSite returns true. Only the positive button sends the error-move report.
     * Neither path continues to handleRoute, so the piece is not recorded. setCancelable(false)
     * leaves the button as the only way to close it, and both the click and the dismiss handlers
     * restore the scan state.
     */
    private void showErrorSortReminder(final String scanCode, final ScanCodeType scanCodeType, final String dispSiteCode, final boolean alreadyScanned) {
        voicePlayer.playAlert();
        SysSite targetSite = siteManager.getSiteByCode(dispSiteCode);
        String targetSiteName = targetSite != null ? targetSite.getName() : dispSiteCode;
        String currentSiteName = workOrder.getOperateUserSiteName();
        String message = "运单目的站：" + targetSiteName + "\n当前扫描站：" + currentSiteName + "\n二者非同一级站点，将自动上报错分，请通知分拨归位";
        mScanner.setAutoshowText(false);
        isDialogShowing = true;
        new AlertDialog.Builder(this).setTitle("错分提醒").setMessage(message).setCancelable(false).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isDialogShowing = false;
                mScanner.setAutoshowText(true);
                submitErrorMoveReport(scanCode, scanCodeType, dispSiteCode, targetSiteName);
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isDialogShowing = false;
                mScanner.setAutoshowText(true);
            }
        }).show();
    }

    /**
     * Keeps barCode from the original code, so waybill lookups use the sub-order even when the
     * tote is the recorded code. For SO_JIAO_CARGO it compares the waybill's sending hub with the
     * work order's next site, using the cached order or a checkOrder call, and opens the
     * route-mismatch dialog when they differ. Other origins, and a failed check, go straight to
     * processScan.
     */
    private void handleCode(String scanCode, ScanCodeType scanCodeType, boolean alreadyScanned, String dispSiteCode) {
        currentScanCode = scanCode;
        String barCode = ScanCodeUtils.truncateScanCode(scanCode, scanCodeType);
        String actualScanCode = scanCode;
        ScanCodeType actualCodeType = scanCodeType;

        // a sub order taken from a tote box is recorded under the tote code
        if (!alreadyScanned && !TextUtils.isEmpty(lastToteCode) && ScanCodeType.SUB_ORDER_22 == scanCodeType) {
            actualScanCode = lastToteCode;
            actualCodeType = ScanCodeType.TOTE_BOX_ZZ;
        }

        if (businessOrigin == BusinessOrigin.SO_JIAO_CARGO) {
            // The waybill code is taken from barCode, not from actualScanCode, so tote
            // substitution does not change which waybill is checked.
            final String transportCode = ScanCodeUtils.getTransOrderCode(barCode);
            UnrecordedOrder unrecordedOrder = unrecordedOrderCache.findByTransOrderCode(transportCode);
            if (unrecordedOrder != null) {
                if (isDifferentSite(unrecordedOrder.getSendHubCode())) {
                    showRouteMismatch(actualScanCode, actualCodeType, alreadyScanned, dispSiteCode, barCode, unrecordedOrder.getSendHubCode(), unrecordedOrder.getSendHubName());
                } else {
                    processScan(actualScanCode, actualCodeType, alreadyScanned, dispSiteCode, barCode);
                }
            } else {
                showProgress(R.string.text_loading);
                final String fActualScanCode = actualScanCode;
                final ScanCodeType fActualCodeType = actualCodeType;
                getDisposable().add(getPresenter().checkOrder(transportCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<OrderCheckResult>() {
                    @Override
                    public void accept(OrderCheckResult result) {
                        dismissProgress();
                        OrderCheckResult.TransOrderBriefVO brief = result.getTransOrderBrief();
                        String tag = null;
                        boolean cancelDelivery = false;
                        if (brief != null) {
                            tag = brief.getTag();
                            cancelDelivery = brief.getCancelDelivery();
                        }
                        UnrecordedOrder unrecordedOrder = null;
                        if (brief != null) {
                            // Cached whenever a brief is present, even without an order.
                            // processScan then finds the entry and takes its no-order branch
                            // without another request.
                            unrecordedOrder = new UnrecordedOrder(result.isHasOrder(), transportCode, tag, cancelDelivery, brief);
                            unrecordedOrderCache.saveOrder(unrecordedOrder);
                        }
                        if (unrecordedOrder != null && isDifferentSite(unrecordedOrder.getSendHubCode())) {
                            showRouteMismatch(fActualScanCode, fActualCodeType, alreadyScanned, dispSiteCode, barCode, unrecordedOrder.getSendHubCode(), unrecordedOrder.getSendHubName());
                        } else {
                            processScan(fActualScanCode, fActualCodeType, alreadyScanned, dispSiteCode, barCode);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        dismissProgress();
                        processScan(fActualScanCode, fActualCodeType, alreadyScanned, dispSiteCode, barCode);
                    }
                }));
            }
        } else {
            processScan(actualScanCode, actualCodeType, alreadyScanned, dispSiteCode, barCode);
        }
    }

    /**
     * An empty hub code counts as "same site", so waybills without a hub never raise the
     * route-mismatch dialog.
     */
    private boolean isDifferentSite(String sendHubCode) {
        if (TextUtils.isEmpty(sendHubCode)) return false;
        return !sendHubCode.equals(workOrder.getPreOrNextSiteCode());
    }

    /**
     * Reached only after processScan has saved the record, so the stopped piece stays recorded.
     * The site name comes from the local site table, and the event is reported on dismiss.
     */
    private void showStopDispatch(String siteCode, final String scanCode) {
        SysSiteDbSource siteDbSource = new SysSiteDbSource(this);
        SysSite site = siteDbSource.getSiteByCode(siteCode);
        voicePlayer.playAlert();
        mScanner.setAutoshowText(false);
        isDialogShowing = true;
        ConfirmDialog dlg = new ConfirmDialog(this);
        dlg.setTitle("停止派件");
        dlg.setMessage("货物目的站点为" + (site == null ? null : site.getName()) + "，已停止派件");
        dlg.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                new EventReporter().reportStopDispatchInterceptFailed(getActivity(), siteCode, workOrder.getRoutineCarAttendanceCode(), workOrder.getPreOrNextSiteCode(), scanCode);
                mScanner.setAutoshowText(true);
                isDialogShowing = false;
            }
        });
        dlg.show();
    }

    /**
     * A waybill already opted out sends the report with flag 2 and shows nothing. Otherwise the
     * dialog reports with flag 1 from its callback, and a true value opts the waybill out for the
     * rest of this screen.
     */
    private void showNoOrderIntercept(final String scanCode, final String barCode, final long elapsed) {
        final String transportCode = ScanCodeUtils.getTransOrderCode(scanCode);
        if (noOrderConfirmedCodes.contains(transportCode)) {
            new EventReporter().reportNoOrderInterceptDialog(getActivity(), barCode, workOrder.getRoutineCarAttendanceCode(), workOrder.getPreOrNextSiteCode(), scanCode, elapsed, 2);
        } else {
            voicePlayer.playAlert();
            mScanner.setAutoshowText(false);
            isDialogShowing = true;
            ConfirmDialog dlg = new ConfirmDialog(this);
            dlg.setTitle(getString(R.string.text_no_order_intercept));
            dlg.setMessage(getString(R.string.tip_no_order_intercept));
            dlg.setOrderCode(transportCode);
            dlg.setNotNotifyText(getString(R.string.text_not_remiding));
            dlg.setCallback(new Callback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    new EventReporter().reportNoOrderInterceptDialog(getActivity(), barCode, workOrder.getRoutineCarAttendanceCode(), workOrder.getPreOrNextSiteCode(), scanCode, elapsed, 1);
                    if (result) {
                        noOrderConfirmedCodes.add(transportCode);
                    }
                }
            });
            dlg.setDismissListener(d -> {
                mScanner.setAutoshowText(true);
                isDialogShowing = false;
            });
            dlg.show();
        }
    }

    /**
     * Single entry point for the hardware scanner and the camera. While a dialog is open the scan
     * is rejected with an alert. Otherwise non-alphanumeric characters are filtered out and the
     * text is placed in the field, because submitScan reads the code back from the field rather
     * than taking it as a parameter.
     */
    private void onScanResult(String scanText, boolean isSingle) {
        if (isDialogShowing) {
            voicePlayer.playAlert();
        } else {
            isSingleItemScan = isSingle;
            String text = UiUtils.filterNonAlphanumeric(scanText);
            mScanner.setText(text);
            submitScan();
            mScanner.requestFocus();
        }
    }

    /**
     * Clears the edit error and the waybill counts before each submit. Empty text shows the
     * empty-code error, hides the keyboard and plays the alert. Otherwise ScanCodeResolver
     * produces the final code as LiveData tied to this activity's lifecycle, and each value it
     * emits goes to handleScanInput.
     */
    private void submitScan() {
        mScanner.setError(null);
        clearSubOrderAmounts();
        String scanText = UiUtils.stripLineBreaks(mScanner.getText());
        if (TextUtils.isEmpty(scanText)) {
            UiUtils.showErrorOnEdit(mScanner, "单号不能为空");
            UiUtils.hideSoftInput(activity, mScanner);
            voicePlayer.playAlert();
        } else {
            ScanCodeResolver.resolveScanCode(scanText, this).observe(this, new Observer<String>() {
                @Override
                public void onChanged(String scanCode) {
                    handleScanInput(scanCode);
                }
            });
        }
    }

    /**
     * Sends each input to one handler, checked in this order. Valid waybill codes under
     * SO_JIAO_CARGO or SO_JIE_CARGO go to the tote device lookup. Next come ZR totes, ZZ totes,
     * receipts and seals (saved directly), and SUB_ORDER_22 codes (wrong-site check, then route).
     * Anything else is treated as invalid.
     */
    private void handleScanInput(String rawCode) {
        lastToteCode = null;
        subOrderVersionCode = null;
        String scanCode = rawCode == null ? "" : rawCode.trim().toUpperCase();
        if (ScanCodeUtils.isValidTransOrder(scanCode)) {
            if (BusinessOrigin.SO_JIAO_CARGO == businessOrigin || BusinessOrigin.SO_JIE_CARGO == businessOrigin) {
                queryTurnoverBox(scanCode);
                return;
            }
        }

        // Type detection, truncation and version parsing below use rawCode as given, not the
        // trimmed upper-case scanCode.
        ScanCodeType scanCodeType = ScanCodeUtils.detectScanCodeType(rawCode);
        String dispSiteCode = ScanCodeUtils.extractShortCode(rawCode, scanCodeType);
        String barCode = ScanCodeUtils.truncateScanCode(rawCode, scanCodeType);

        mScanner.setText(barCode);

        int scanVersion = ScanCodeUtils.parseVersion(rawCode, scanCodeType);
        // A duplicate is matched on the truncated code plus its version. The same bar code with a
        // different version counts as a new scan.
        boolean alreadyScanned = scanRecordManager.findScanRecord(workOrder.getLocalWorkOrderId(), barCode, scanVersion) != null;

        if (ScanCodeType.TOTE_BOX_ZR == scanCodeType) {
            lastToteCode = rawCode;
            handleToteZr(rawCode, scanCodeType, dispSiteCode, alreadyScanned);
            return;
        }

        if (ScanCodeType.TOTE_BOX_ZZ == scanCodeType) {
            handleToteBox(rawCode, dispSiteCode, alreadyScanned);
            return;
        }

        // Receipts and roll-container seals skip every route and intercept check. A duplicate only
        // warns, and the counts are refreshed either way.
        if (ScanCodeType.RECEIPT == scanCodeType || ScanCodeType.ROLL_CONTAINER_SEAL == scanCodeType) {
            mLastScanSubOrderCodeTv.setText(barCode);
            if (alreadyScanned) {
                voicePlayer.playAlert();
                UiUtils.showErrorOnEdit(mScanner, "该单号已扫描");
            } else {
                voicePlayer.playBeep();
                scanRecordManager.saveScanRecord(ScanCodeUtils.createScanRecord(workOrder, rawCode, scanCodeType, getSingleScanOrigin(isSingleItemScan)));
            }
            refreshScanStatistics(ScanCodeUtils.getTransOrderCode(rawCode));
            return;
        }

        if (ScanCodeType.SUB_ORDER_22 == scanCodeType) {
            // The wrong-site reminder replaces the whole route and record flow for this scan.
            if (isWrongSite(rawCode, scanCodeType, dispSiteCode)) {
                showErrorSortReminder(rawCode, scanCodeType, dispSiteCode, alreadyScanned);
            } else {
                handleRoute(rawCode, alreadyScanned);
            }
            return;
        }

        // Unrecognised codes play the error sound and are not recorded. With not-remind ticked,
        // a repeat of that exact raw code shows only the edit error instead of the dialog.
        voicePlayer.playAlert();
        refreshScanStatistics(ScanCodeUtils.getTransOrderCode(rawCode));
        if (!invalidCodes.contains(rawCode)) {
            ConfirmDialog invalidDialog = new ConfirmDialog(this);
            invalidDialog.setTitle("单号非法");
            invalidDialog.setMessage("本次扫描单号非法，将不会产生扫描记录");
            invalidDialog.setNotNotifyText("不再提醒");
            invalidDialog.setCallback(isNotRemind -> {
                if (isNotRemind) {
                    invalidCodes.add(rawCode);
                }
            });
            invalidDialog.show();
        } else {
            UiUtils.showErrorOnEdit(mScanner, "该单号已扫描");
        }
    }

    /**
     * Needs workOrder and businessOrigin from onCreate. Sets placeholder text, wires the scanner
     * and the three click targets, and paints the starting counts under the "NC" key. For
     * DSS_FA_CARGO and DSS_JIE_CARGO it also loads the truck job that handleRoute uses for
     * applied-site allowances; on error that field stays null.
     */
    private void initViews() {
        mRoutineCarAttendanceCodeTv.setText(workOrder.getRoutineCarAttendanceCode());
        mPreOrNextSiteNameTv.setText("——");
        mScanner.setSelectAllOnFocus(true);
        mScanner.setEnableSound(false);

        mScanner.setOnScanListener(new EditTextScanner.OnScanListener() {
            @Override
            public void onScan(EditTextScanner view, String scanCodeName, boolean isBarcodeOrQrcode) {
                onScanResult(scanCodeName, isBarcodeOrQrcode);
            }
        });
        btnComplete.setOnClickListener(clickListener);
        btnDetail.setOnClickListener(clickListener);
        mWoScannedAmountPanel.setOnClickListener(clickListener);
        refreshScanStatistics(null);
        focusView = mScanner;
        autoFocus = true;
        if (BusinessOrigin.DSS_FA_CARGO == businessOrigin || BusinessOrigin.DSS_JIE_CARGO == businessOrigin) {
            showLoading();
            getDisposable().add(getPresenter().getTruckJobDetail(workOrder.getRoutineCarAttendanceCode()).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()).subscribe(new Consumer<TruckJobDetail>() {
                @Override
                public void accept(TruckJobDetail result) {
                    dismissProgress();
                    truckJobDetail = result;
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable error) {
                    dismissProgress();
                }
            }));
        }
    }

    /**
     * Only these two origins can show the tail-car feedback in showUnrecordedResult.
     */
    private boolean isCargoOrigin() {
        return businessOrigin == BusinessOrigin.DSS_FA_CARGO || businessOrigin == BusinessOrigin.SO_JIAO_CARGO;
    }

    /**
     * Only for SO_JIAO_CARGO. It loads the forbidden dispatch sites for the user's site and starts
     * the recurring upload loop at once. A failed load leaves forbiddenSiteCodes null, and
     * processScan then stops nothing.
     */
    private void queryForbiddenSites() {
        if (businessOrigin == BusinessOrigin.SO_JIAO_CARGO) {
            showProgress("获取禁止派件站点信息...");
            Disposable disposable = getPresenter().listTransOrderCodes(UserPrefs.getUserSiteCode()).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()).subscribe(new Consumer<List<String>>() {
                @Override
                public void accept(List<String> result) {
                    dismissProgress();
                    forbiddenSiteCodes = result;
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable error) {
                    dismissProgress();
                    handleError(error, "获取禁止派件站点信息失败");
                }
            });

            getDisposable().add(disposable);

            scheduleLanShouRetry(0);
        }
    }

    private void clearSubOrderAmounts() {
        mTsoSuborderAmountTv.setText("--");
        mTsoScannedAmountTv.setText("--");
    }

    /**
     * A non-positive id from BusinessOrigin.getScanTypeBy becomes null, so the device lookup is
     * sent without a scan type.
     */
    private Long getScanTypeId() {
        long scanTypeId = BusinessOrigin.getScanTypeBy(businessOrigin);
        return scanTypeId > 0 ? scanTypeId : null;
    }

    /**
     * The title combines the business origin with the next site's name. The text button calls
     * onBackPressed, which is the only way back, because onKeyDown swallows the hardware back key.
     */
    private void initTitleBar() {
        ScanTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setCenterText(BusinessOrigin.getPageTitleBy(businessOrigin, workOrder.getPreOrNextSiteName()));
        titleBar.addTextButtonById(R.string.back, 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Only 14- or 22-character codes are looked up. The cache key is the first 11 characters. On a
     * miss, a remote request for the first 14 characters is sent with the tag "getTransOrder", and
     * null is returned. For a 22-character code, characters 0 to 10 are the key and 0 to 13 are
     * requested.
     */
    private TransOrderBriefInfo queryTransOrder(String barCode) {
        if (barCode.length() == 14 || barCode.length() == 22) {
            String key = barCode.substring(0, 11);
            TransOrderBriefInfo transOrderBriefInfo = transOrderCache.findByCode(key);
            if (transOrderBriefInfo == null) {
                transOrderLoader.requestTransOrderInfo(activity, this, "getTransOrder", barCode.substring(0, 14));
            }
            return transOrderBriefInfo;
        } else {
            return null;
        }
    }

    private void scheduleLanShouRetry(int initialDelay) {
        Log.e("small", "updateLanShouFailOrder");
        // The first check runs after initialDelay seconds and then every 60 seconds. An error ends
        // the interval stream. It is then rescheduled with a 60-second delay, but only while
        // isActivityAlive() returns true. A success result itself only calls isActivityAlive().
        Disposable disposable = Observable.interval(initialDelay, 60L, TimeUnit.SECONDS).flatMap(new Function<Long, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Long aLong) {
                // flatMap subscribes to each tick's upload as it arrives, so an upload slower than
                // 60 seconds can overlap the next one.
                return getPresenter().uploadOrderNumbers();
            }
        }).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) {
                isActivityAlive();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                error.printStackTrace();
                if (!isActivityAlive()) {
                    return;
                }
                scheduleLanShouRetry(60);
            }
        });
        // Added to the shared composite from getDisposable(), like every other request on this
        // screen.
        getDisposable().add(disposable);
    }

    @Override
    public void callStatusChanged(Boolean success, String message, Object callResult, String tag) {
        LoadingDialog.dismissLoading();
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
        if (!success) {
            return;
        }
        if ("getTransOrder".equals(tag)) {
            BestResponse result = (BestResponse) callResult;
            Object transOrderBriefInfo = result.getResponseData();
            if (transOrderBriefInfo != null) {
                transOrderLoader.clearInfoIdAndSave(activity, (TransOrderBriefInfo) transOrderBriefInfo);
            }
            checkBatchScan((TransOrderBriefInfo) transOrderBriefInfo, currentScanCode);
        }
    }

    @Override
    public void handleResult(Result rawResult) {
        onScanResult(rawResult.getText(), true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                qrScannerView.resumeCameraPreview(NoOrderScanActivity.this);
            }
        }, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_REPORT && resultCode == RESULT_OK) {
            showReportConfirmDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_no_work_order_scan);
        getAppComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));
        batchThreshold = UserPrefs.getBatchSweepNum();
        try {
            workOrder = (WorkOrder) getIntent().getSerializableExtra(EXTRA_WORK_ORDER);
            businessOrigin = (BusinessOrigin) getIntent().getSerializableExtra(EXTRA_BUSINESS_ORIGIN);
            noOrderIntercept = getIntent().getBooleanExtra(EXTRA_NO_ORDER_INTERCEPT, false);
        }
        catch (Exception e) {
            ErrorLogger.error(e);
            finish();
        }
        routeManager = new RouteDbSource(activity);
        scanRecordManager = new WorkOrderRecordDao(activity);
        transOrderCache = new TransOrderBriefInfoDao(activity);
        transOrderLoader = new TransOrderStatisticsService();
        wrongDirectionReporter = new EventReportService();
        siteManager = new SysSiteDbSource(activity);
        confirmedWrongDirections = new HashMap<>();
        initTitleBar();
        initViews();
        setupScannerButton();
        queryForbiddenSites();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (qrScannerView != null && qrScannerView.getVisibility() == View.VISIBLE) {
            qrScannerView.stopCamera();
        }
        mScanner.unregisterListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (qrScannerView != null && qrScannerView.getVisibility() == View.VISIBLE) {
            qrScannerView.setResultHandler(NoOrderScanActivity.this);
            qrScannerView.startCamera();
        }
        mScanner.registerListener();
        mScanner.clearFocus();
        mScanner.requestFocus();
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
}
