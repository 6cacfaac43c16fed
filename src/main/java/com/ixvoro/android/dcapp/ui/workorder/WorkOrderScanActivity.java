/*
 * Drives a loading/unloading scan screen for one work order, passed in through the intent together
 * with a business origin. Each scanner input goes from onScan through submitScannedCode and
 * ScanCodeResolver to handleScannedCode, which picks a path by ScanCodeType. Sub-orders pass a
 * wrong-sort check and a route-direction check before processScannedCode saves the scan record and
 * decides between the pickup-failed, cancel-delivery, no-order and change-order intercepts, using
 * a local order cache or a remote check. The scanInProgress flag and several per-scan fields are
 * shared across these steps, and the confirmed-code sets mute repeat dialogs for the life of the
 * activity. The detail screen returns request code 110 to trigger completion of the work order and
 * the upload.
 */
package com.ixvoro.android.dcapp.ui.workorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.androidlibs.common.view.EditTextScanner;
import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.app.widget.ScanTitleBar;
import com.ixvoro.android.dcapp.app.widget.WrongDirectionAlertDialog;
import com.ixvoro.android.dcapp.callback.Callback;
import com.ixvoro.android.dcapp.cache.ChangeOrderDbSource;
import com.ixvoro.android.dcapp.cache.RouteDbSource;
import com.ixvoro.android.dcapp.cache.SysSiteDbSource;
import com.ixvoro.android.dcapp.cache.TransOrderBriefInfoDao;
import com.ixvoro.android.dcapp.cache.UnrecordedOrderDao;
import com.ixvoro.android.dcapp.cache.WorkOrderRecordDao;
import com.ixvoro.android.dcapp.data.db.bean.ChangeOrder;
import com.ixvoro.android.dcapp.data.db.bean.Route;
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
import com.ixvoro.android.dcapp.data.network.bean.ErrorMoveSubmitVO;
import com.ixvoro.android.dcapp.data.network.bean.OrderCheckResult;
import com.ixvoro.android.dcapp.data.network.bean.TransOrderScanSO;
import com.ixvoro.android.dcapp.data.network.bean.TurnoverBoxDeviceCodeVO;
import com.ixvoro.android.dcapp.data.network.bean.WorkOrderScanStatistics;
import com.ixvoro.android.dcapp.helper.AlertHelper;
import com.ixvoro.android.dcapp.helper.ScanCodeUtils;
import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.ixvoro.android.dcapp.remote.EventReportService;
import com.ixvoro.android.dcapp.remote.EventReporter;
import com.ixvoro.android.dcapp.remote.TransOrderStatisticsService;
import com.ixvoro.android.dcapp.scan.ScanCodeClassifier;
import com.ixvoro.android.dcapp.scan.ScanCodeResolver;
import com.ixvoro.android.dcapp.scan.StringUtils;
import com.ixvoro.android.dcapp.service.UploadService;
import com.ixvoro.android.dcapp.ui.base.TitleBarActivity;
import com.ixvoro.android.dcapp.ui.dialog.ConfirmDialog;
import com.ixvoro.android.dcapp.util.ErrorLogger;
import app.util.UiUtils;
import com.ixvoro.android.v5.v5comm.Views.ScannerFlags;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * desc   : 装车/卸车扫描页
 */

public class WorkOrderScanActivity extends TitleBarActivity implements ServiceCallStatusHandlerI {
    /**
     * Shows the last handled code; handleUnrecordedOrder turns it red and bold when the order
     * carries a tag.
     */
    @BindView(R.id.last_scan_sub_order_code_tv)
    TextView mLastScanSubOrderCodeTv;
    /**
     * Scan input; several steps overwrite its text during processing, and intercept dialogs switch
     * its autoshowText off until they are dismissed.
     */
    @BindView(R.id.scanner)
    EditTextScanner mScanner;
    @BindView(R.id.submit)
    Button btnCommit;
    @BindView(R.id.btnDetail)
    Button btnDetail;
    @BindView(R.id.pre_or_next_site_name_tv)
    TextView mPreOrNextSiteNameTv;
    @BindView(R.id.tso_suborder_amount_tv)
    TextView mTsoSuborderAmountTv;
    @BindView(R.id.tso_scanned_amount_tv)
    TextView mTsoScannedAmountTv;
    @BindView(R.id.wo_scanned_amount_tv)
    TextView mWoScannedAmountTv;
    @BindView(R.id.routine_car_attendance_code_tv)
    TextView mRoutineCarAttendanceCodeTv;
    @BindView(R.id.wo_scanned_amount_panel)
    LinearLayout mWoScannedAmountPanel;
    @BindView(R.id.task_type)
    TextView mTaskTypeView;

    /**
     * Read from the intent in onCreate and used by nearly every method for its local id, site
     * codes and car attendance code.
     */
    WorkOrder workOrder;
    /**
     * Decides which checks run: SO_JIAO/SO_JIE take the box-device path, DSS_FA/DSS_JIE get the
     * direction check, DSS_DAO/SO_JIE get the wrong-sort check, and DSS_FA/SO_JIAO get tail-car
     * detection.
     */
    BusinessOrigin businessOrigin;
    /**
     * Set to true while a blocking dialog is open and cleared by that dialog's dismiss handling;
     * while it is true, onScan plays an alert and drops the new input.
     */
    private boolean scanInProgress = false;
    private WorkOrderRecordDao workOrderRecordDao;
    private RouteDbSource routeDao;
    private SysSiteDbSource sysSiteDao;
    private TransOrderBriefInfoDao transOrderDao;
    private TransOrderStatisticsService transOrderInfoService;
    /**
     * Holds checkOrder results keyed by trans order code, so a repeat scan of an order that exists
     * is decided without a network call.
     */
    private UnrecordedOrderDao unrecordedOrderCache = new UnrecordedOrderDao(this);
    private ChangeOrderDbSource changeOrderDao = new ChangeOrderDbSource(this);
    /**
     * Box code of the tote or turnover box being processed, reset to null at the start of each
     * onScan. While it is set, processScannedCode records a SUB_ORDER_22 scan under this box code,
     * and refreshScanStatistics shows the box instead of per-order counts.
     */
    private String lastBoxCode;
    /**
     * Sub-order codes bound to the last turnover box, copied from the listCodes response; reset on
     * each scan.
     */
    private List<String> subOrderCodes;
    /**
     * The code the user actually scanned when handleBoxCode mapped a device code to a print code.
     * It is shown in the scanner field and stored as the record's sub-order version code.
     */
    private String scannedCode;
    /**
     * Order codes for which the user ticked "don't remind" on the no-order dialog. Later scans of
     * those orders only report event 2 and show no dialog.
     */
    private final Set<String> noOrderConfirmedCodes = new HashSet<>();
    /**
     * Filled by the cancel-delivery and change-destination intercept callbacks when the box is
     * ticked; handleChangeOrders then reports event 3 for that order instead of showing a dialog.
     */
    private final Set<String> destinationChangeConfirmedCodes = new HashSet<>();
    /**
     * Whether the current input came from the scan device; getScanOrigin maps it to the ScanOrigin
     * stored on each record.
     */
    private boolean fromScanner;
    /**
     * Raw codes for which the user muted the invalid-code dialog; later scans of them only get an
     * inline error.
     */
    private final Set<String> invalidCodeConfirmedCodes = new HashSet<>();
    /**
     * 按钮点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.submit: {
                    openScanDetail(true);

                    break;
                }
                case R.id.btnDetail: {
                    openScanDetail(false);

                    break;
                }
                case R.id.wo_scanned_amount_panel: {
                    openScanDetail(false);

                    break;
                }
            }
        }
    };

    /**
     * 显示最后扫描的单号
     *
     * @param code 单号
     */
    private void showLastScannedCode(String code) {
        // Null means there is nothing to show; refreshHeader passes a dash placeholder, not null.
        if (code == null) {
            return;
        }

        mLastScanSubOrderCodeTv.setText(getString(R.string.last_scanned_code, code));
    }

    /**
     * 显示扫描提示
     *
     * @param message 字符串信息
     */
    private void showWarning(String message) {
        mScanner.setError(null);
        // Blocks further scans until the user closes the message; the Runnable below is what
        // clears the flag again.
        scanInProgress = true;
        AlertHelper.showMessageDialog(this, "提示", message, new Runnable() {
            @Override
            public void run() {
                scanInProgress = false;
            }
        });
    }

    /**
     * 刷新扫描统计
     *
     * @param code 单号
     */
    private void refreshScanStatistics(String code) {

        // Null becomes the "NC" key, which is also the key showReportConfirm uses for
        // whole-work-order totals.
        if (code == null) {
            code = "NC";
        }

        String transOrderCode = code;

        WorkOrderScanStatistics cntStatics = workOrderRecordDao.getScanStatistics(workOrder.getLocalWorkOrderId(), transOrderCode);
        ErrorLogger.logInfo("cntStatics=" + cntStatics);
        mWoScannedAmountTv.setText(String.format("%d", cntStatics.getWoScannedAmount()));
        // A count of zero is shown as "--" instead of 0, for both per-order amounts.
        mTsoSuborderAmountTv.setText((cntStatics.getTsoSuborderAmount() > 0) ? String.valueOf(cntStatics.getTsoSuborderAmount()) : "--");
        mTsoScannedAmountTv.setText((cntStatics.getTsoScannedAmount() > 0) ? String.valueOf(cntStatics.getTsoScannedAmount()) : "--");

        // Red only when both counts are positive and differ, for example 3 sub-orders with 2
        // scanned; 3 and 3 give green; any zero count gives the neutral colour.
        if (cntStatics.getTsoSuborderAmount() > 0 && cntStatics.getTsoScannedAmount() > 0) {
            if (cntStatics.getTsoSuborderAmount() != cntStatics.getTsoScannedAmount())
                mTsoScannedAmountTv.setTextColor(getResources().getColor(R.color.red));
            else
                mTsoScannedAmountTv.setTextColor(getResources().getColor(R.color.green));
        } else {
            mTsoScannedAmountTv.setTextColor(getResources().getColor(R.color.text_auxiliary));
        }
        //如果扫描的是整箱列表
        ScanCodeType scanCodeType= ScanCodeUtils.detectScanCodeType(lastBoxCode);
        String newCode=ScanCodeUtils.truncateScanCode(lastBoxCode,scanCodeType);
        if (lastBoxCode != null) {
            if(scannedCode==null)
                mScanner.setText(newCode);
            else
                mScanner.setText(scannedCode);
            mLastScanSubOrderCodeTv.setText(newCode);
            mTsoSuborderAmountTv.setText("--" );
            mTsoScannedAmountTv.setText("--");
        }
    }

    /**
     * 解析站点ID
     * 解析规则：
     * TYPE210：使用上级站点ID，若上级为空返回自身ID
     * 其它：使用自身ID
     *
     * @param site 站点
     * @return 站点ID
     */
    private static Long resolveSiteId(SysSite site) {
        if (site == null) {
            return null;
        }
        // Example: a TYPE_SITE_210 site with id 9 and parent 5 resolves to 5, and with no parent
        // it resolves to 9. needsWrongSortAlert compares these top-level ids, so two type-210
        // sites under parent 5 count as the same station.
        Long type = site.getType();
        if (type != null && type == SysSite.TYPE_SITE_210) {
            Long parentId = site.getParentSiteId();
            return parentId != null ? parentId : site.getId();
        }
        return site.getId();
    }

    /**
     * 获取异常信息
     *
     * @param throwable 异常
     * @return 错误信息
     */
    private String getErrorMessage(Throwable throwable) {
        // Fallback text for the box-device error path when the throwable is null or has no
        // message.
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            return throwable.getMessage();
        }
        return "橙运箱设备码解析失败";
    }

    /**
     * 跳转页面
     *
     * @param activity      Activity
     * @param workOrder     工单
     * @param businessOrigin 业务场景
     */
    public static void start(Activity activity, WorkOrder workOrder, BusinessOrigin businessOrigin) {
        // The two extra keys must match the ones onCreate reads back with getSerializableExtra.
        Intent starter = new Intent(activity, WorkOrderScanActivity.class);
        starter.putExtra("EXTRA_WORK_ORDER", workOrder);
        starter.putExtra("EXTRA_BUSINESS_ORIGIN", businessOrigin);
        activity.startActivity(starter);
    }

    /**
     * 变更单拦截
     *
     * @param changeOrderType  变更单类型
     * @param scannedCode      扫描单号
     * @param transOrderCode   运单号
     */
    private void showChangeOrderIntercept(ChangeOrderType changeOrderType, String scannedCode, String transOrderCode) {
        voicePlayer.playAlert();
        mScanner.setAutoshowText(false);
        // Scanning stays blocked and the auto text display stays off until the dismiss listener
        // below restores both.
        scanInProgress = true;
        // Callers pass the cargo code as scannedCode, so this is the order code shown in the
        // dialog and stored when the user mutes it.
        final String orderCode = ScanCodeUtils.getTransOrderCode(scannedCode);

        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(getString(R.string.text_change_order_intercept));
        dialog.setOrderCode(orderCode);
        dialog.setOnDismissListener(d -> {
            mScanner.setAutoshowText(true);
            scanInProgress = false;
        });
        Callback<Boolean> callback;
        switch (changeOrderType) {
            case CANCEL_DELIVERY:
                dialog.setMessage(getString(R.string.tip_cancle_delivery_intercept));// 取消发货
                dialog.setNotNotifyText(getString(R.string.tip_intercepted_not_notify));
                // Ticking the box adds the order to destinationChangeConfirmedCodes, so
                // handleChangeOrders skips this dialog for later scans of the same order.
                callback = checked -> {
                    if (checked) {
                        destinationChangeConfirmedCodes.add(orderCode);
                    }
                };
                break;
            case CHANGE_DESTINATION:
                dialog.setMessage(getString(R.string.tip_change_destination_intercept));// 变更目的地拦截
                dialog.setNotNotifyText(getString(R.string.tip_intercepted_not_notify));
                callback = checked -> {
                    if (checked) {
                        destinationChangeConfirmedCodes.add(orderCode);
                    }
                };
                break;
            case CHANGE_WEIGHT:
                dialog.setMessage(getString(R.string.tip_change_weight_intercept));// 变更重量
                // Weight changes have nothing to mute: the callback ignores the tick, so the
                // dialog shows on every scan.
                callback = checked -> {
                };
                break;
            default:
                return;
        }
        dialog.setCallback(callback);
        dialog.show();
    }

    /**
     * 打开扫描明细页面
     *
     * @param reportSubmitted 是否已提交报告
     */
    private void openScanDetail(Boolean reportSubmitted) {
        // Builds the query for the detail page from the work order: own site, car attendance code
        // as scan code, the other end's site, and the Chinese name of the work order type as task
        // type.
        TransOrderScanSO transOrderScanSO = new TransOrderScanSO();
        transOrderScanSO.setOwnSiteCode(workOrder.getOperateUserSiteCode());
        transOrderScanSO.setScanCode(workOrder.getRoutineCarAttendanceCode());
        transOrderScanSO.setSiteCode(workOrder.getPreOrNextSiteCode());
        transOrderScanSO.setTaskType(workOrder.getWorkOrderType().getCnName());

        TransOrderScanDetailActivity.launch(this, workOrder, reportSubmitted, transOrderScanSO);
    }

    /**
     * 处理中转单数据
     * @param cargoCode       货物代码
     * @param scanCodeType    扫描代码类型
     * @param transOrderCode  运单代码
     * @param cachedOrder     被扫描的未记录新增订单
     * @param isScanned       扫描标志
     */
    private void handleUnrecordedOrder(String cargoCode, ScanCodeType scanCodeType, String transOrderCode,
                                       UnrecordedOrder cachedOrder, boolean isScanned) {
        // 判断是否为易碎件
        boolean hasTag = false;
        // A non-empty tag means a tagged order; a tag containing "FRAGILE" also picks the fragile
        // voice prompt.
        boolean isFragileSMS = false;
        if (cachedOrder != null) {
            String tag = cachedOrder.getTag();
            hasTag = !TextUtils.isEmpty(tag);
            if (hasTag && tag.contains("FRAGILE")) {
                isFragileSMS = true;
            }
        }
        // 车尾分装件
        boolean isTailer = false;
        // Tail-car sorting applies only to the DSS_FA/SO_JIAO origins, and only when a cached
        // order has the flag; a null cachedOrder (remote check failed) never counts.
        if (isTailCarOrigin() && cachedOrder != null && cachedOrder.isTailCarSorting()) {
            isTailer = true;
        }
        // Sound priority for a new scan: the tail-car prompt first, then the fragile prompt, then
        // a plain beep. Any tagged order also vibrates.
        if (!isScanned) {
            if(isTailer){
                UiUtils.showErrorOnEdit(mScanner,"车尾分装件");
            }
            mLastScanSubOrderCodeTv.setTextColor(hasTag ?
                    Color.RED : getResources().getColor(R.color.text_auxiliary));
            mLastScanSubOrderCodeTv.setTypeface(Typeface.defaultFromStyle(hasTag ? Typeface.BOLD : Typeface.NORMAL));
            // During a box scan the label shows the box's truncated code rather than the order
            // code.
            if (lastBoxCode != null) {
                mLastScanSubOrderCodeTv.setText(ScanCodeUtils.truncateScanCode(lastBoxCode,ScanCodeType.TOTE_BOX_ZZ));
            } else {
                mLastScanSubOrderCodeTv.setText(transOrderCode);
            }
            if (isTailer) {
                voicePlayer.playCheweifenzhuang();
            } else {
                if (isFragileSMS) {
                    voicePlayer.playChenyida();
                } else {
                    voicePlayer.playBeep();
                }
            }
            if (hasTag) {
                voicePlayer.vibrate();
            }
        } else {
            // A repeat scan gets an alert, but the change-order handling below still runs and may
            // show its intercepts again.
            UiUtils.showErrorOnEdit(mScanner, "该单号已扫过");
            voicePlayer.playAlert();
        }
        // Callers pass the full scan code as cargoCode and the truncated code as transOrderCode;
        // the label version is parsed from the full scan code.
        handleChangeOrders(cargoCode, transOrderCode, ScanCodeUtils.parseVersion(cargoCode, scanCodeType));
    }

    /**
     * 上报被扫描的单号错分信息
     *
     * @param code                被扫描的单号
     * @param scanCodeType        扫描代码类型
     * @param actualPostCenterCode 实际网点代码
     * @param actualPostCenterName 实际网点名称
     */
    private void reportWrongSort(String code, ScanCodeType scanCodeType, String actualPostCenterCode, String actualPostCenterName) {
        // The submitted cargo id is the truncated code, and the trans order code is trimmed from
        // it.
        String cargoCode = ScanCodeUtils.truncateScanCode(code, scanCodeType);
        String transOrderCode = ScanCodeClassifier.trimToTransOrderCode(cargoCode);

        ErrorMoveSubmitVO submitVO = new ErrorMoveSubmitVO();
        submitVO.setCargoId(cargoCode);
        submitVO.setTransOrderCode(transOrderCode);
        submitVO.setSubmitPerson(UserPrefs.getUserName());
        submitVO.setSubmitTime(new Date());

        // Center is the site the work order expects; the post center is the actual destination the
        // caller derived from the scan.
        submitVO.setCenterCode(workOrder.getPreOrNextSiteCode());
        submitVO.setCenterName(workOrder.getPreOrNextSiteName());

        submitVO.setPostCenterCode(actualPostCenterCode);
        submitVO.setPostCenterName(actualPostCenterName);

        submitVO.setLoadCode(workOrder.getRoutineCarAttendanceCode());
        submitVO.setConnectedPosCode(workOrder.getOperateUserSiteCode());
        submitVO.setConnectedPosName(workOrder.getOperateUserSiteName());
        submitVO.setScheduleType("SCH_BRANCH");
        submitVO.setType("MOVING_ERROR");
        submitVO.setSubmitSiteType("SITE");

        // Runs on the io scheduler and delivers on the main thread; the outcome is only logged and
        // the user is not told.
        getDisposable().add(getPresenter().submitErrorMove(submitVO)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        ErrorLogger.logInfo("A类网点错分上报成功");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ErrorLogger.logError(throwable, "A类网点错分上报失败");
                    }
                }));
    }

    /**
     * 路由件处理
     * @param scanCode        扫描单号
     * @param scanCodeType    扫描代码类型
     * @param siteCode        站点代码
     * @param isScanned       扫描标志
     */
    private void handleRouteTote(String scanCode, ScanCodeType scanCodeType, String siteCode, boolean isScanned) {
        // A repeat tote scan stops here with an alert, so no second record is saved.
        if (isScanned) {
            voicePlayer.playAlert();
            UiUtils.showErrorOnEdit(mScanner, "该单号已扫描");
            return;
        }
        // 显示下一站名字
        Route route = routeDao.findRouteByDispSiteCode(siteCode);
        if (route != null && route.getNextCenterName() != null) {
            mPreOrNextSiteNameTv.setText(route.getNextCenterName());
        }

        ScanOrigin scanOrigin = getScanOrigin(fromScanner);
        // Route totes are recorded under their own code at once, with no order check, cache lookup
        // or remote call.
        workOrderRecordDao.saveScanRecord(ScanCodeUtils.createScanRecord(workOrder, scanCode, scanCodeType, scanOrigin));
        voicePlayer.playBeep();

        // Statistics are keyed by the trans order code derived from the scan code.
        String statsKey = ScanCodeUtils.getTransOrderCode(scanCode);
        refreshScanStatistics(statsKey);
    }

    /**
     * 处理扫描代码
     * @param scanCode        扫描单号
     * @param scanCodeType    扫描代码类型
     * @param isScanned       扫描标志
     */
    private void processScannedCode(String scanCode, final ScanCodeType scanCodeType, final boolean isScanned) {
        String cargoCode = ScanCodeUtils.truncateScanCode(scanCode, scanCodeType);

        // 请求运单信息
        requestTransOrder(cargoCode);

        // 记录
        // 如果是包裹且上一次扫描的是整箱列表
        String encCode = scanCode;
        ScanCodeType encodeCodeType = scanCodeType;
        // Only first scans are saved. When a box is active and this is a sub-order, the record is
        // made for the box code as TOTE_BOX_ZZ. That is how handleTurnoverBoxCode's combined code
        // ends up stored as one box record.
        if (!isScanned) {
            if (!TextUtils.isEmpty(lastBoxCode) &&
                    ScanCodeType.SUB_ORDER_22 == scanCodeType) {
                encCode = lastBoxCode;
                encodeCodeType = ScanCodeType.TOTE_BOX_ZZ;
            }
            WorkOrderScanRecord workOrderScanRecord = ScanCodeUtils.createScanRecord(workOrder, encCode,
                    encodeCodeType, getScanOrigin(fromScanner));
            // Non-empty only when the scan came through handleBoxCode; it keeps the user's entry
            // next to the resolved box code.
            if (!TextUtils.isEmpty(scannedCode)) {
                workOrderScanRecord.setSubOrderVersionCode(scannedCode);
            }
            workOrderRecordDao.saveScanRecord(workOrderScanRecord);
        }

        // Runs for repeat scans too, so the counters refresh before any intercept dialog appears.
        refreshScanStatistics(ScanCodeUtils.getTransOrderCode(encCode));

        final String finalScanCode = encCode;

        final ScanCodeType finalScanCodeType = encodeCodeType;
        // The pickup-failed intercept takes precedence: the record is already saved above, and no
        // cache lookup or order check follows.
        if (getPresenter().hasUser(ScanCodeUtils.getTransOrderCode(encCode, encodeCodeType))) {
            showPickupFailedIntercept(finalScanCode, cargoCode);
            return;
        }
        // 查询运单是否在缓存中
        String transOrderCode = ScanCodeUtils.getTransOrderCode(encCode, encodeCodeType);
        UnrecordedOrder cachedOrder = unrecordedOrderCache.findByTransOrderCode(transOrderCode);

        // 缓存存在
        if (cachedOrder != null) {
            if (cachedOrder.getHasOrder()) {
                if (cachedOrder.getCancelDelivery()) {
                    showCancelDeliveryIntercept(finalScanCode, cargoCode, 0);
                } else {
                    handleUnrecordedOrder(finalScanCode, finalScanCodeType, cargoCode, cachedOrder, isScanned);
                }
            } else {
                handleNoOrder(finalScanCode, cargoCode, 0);
            }
            return;
        }
        // 请求远程确认
        showProgress(R.string.text_loading);
        // The time taken by the remote check goes into the intercept event reports as elapsed
        // milliseconds.
        final long timeStart = System.currentTimeMillis();
        getDisposable().add(getPresenter().checkOrder(transOrderCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<OrderCheckResult>() {
                    @Override
                    public void accept(OrderCheckResult checkResult) {
                        dismissProgress();

                        // 订单Tag
                        String tag = null;
                        boolean cancelDelivery = false;
                        OrderCheckResult.TransOrderBriefVO transOrderBrief = checkResult.getTransOrderBrief();
                        if (transOrderBrief != null) {
                            tag = transOrderBrief.getTag();
                            cancelDelivery = transOrderBrief.getCancelDelivery();
                        }

                        // 存在单据
                        if (checkResult.isHasOrder() && transOrderBrief != null) {
                            UnrecordedOrder unrecordedOrder = new UnrecordedOrder(
                                    checkResult.isHasOrder(), transOrderCode, tag, cancelDelivery, transOrderBrief);
                            unrecordedOrderCache.saveOrder(unrecordedOrder);

                            if (unrecordedOrder.getCancelDelivery()) {
                                showCancelDeliveryIntercept(finalScanCode, cargoCode, System.currentTimeMillis() - timeStart);
                            } else {
                                handleUnrecordedOrder(finalScanCode, finalScanCodeType, cargoCode, unrecordedOrder, isScanned);
                            }

                        } else {
                            handleNoOrder(finalScanCode, cargoCode, System.currentTimeMillis() - timeStart);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        dismissProgress();
                        // 发生异常，跳过远程判单
                        handleUnrecordedOrder(finalScanCode, finalScanCodeType, cargoCode, null, isScanned);
                    }
                }));
    }

    /**
     * 漏揽拦截
     * @param scanCode  扫描单号
     * @param shortCode 货物代码
     */
    private void showPickupFailedIntercept(final String scanCode, final String shortCode) {
        voicePlayer.playAlert();
        mScanner.setAutoshowText(false);
        scanInProgress = true;
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle(getString(R.string.text_pickup_failed_intercept));
        confirmDialog.setMessage(getString(R.string.tip_pickup_failed_intercept));
        confirmDialog.setOrderCode(ScanCodeUtils.getTransOrderCode(scanCode));
        // Any dismissal reports the PICK_UP_FAILED_INTERCEPT_FAILED event, since this dialog sets
        // no callback; then scanning resumes.
        confirmDialog.setOnDismissListener(dialog -> {
            new EventReporter().reportInterceptFailed(getActivity(), shortCode, workOrder.getRoutineCarAttendanceCode(),
                    workOrder.getPreOrNextSiteCode(), scanCode, EventType.PICK_UP_FAILED_INTERCEPT_FAILED);
            mScanner.setAutoshowText(true);
            scanInProgress = false;
        });
        confirmDialog.show();
    }

    /**
     * 变更单处理
     * @param cargoCode      货物代码
     * @param transOrderCode 运单代码
     * @param orderVersion   订单版本
     */
    private void handleChangeOrders(String cargoCode, String transOrderCode, int orderVersion) {
        String orderCode = ScanCodeUtils.getTransOrderCode(cargoCode);
        List<ChangeOrder> changeOrders = changeOrderDao.getChangeOrdersByTransOrderCode(orderCode);
        // Each change order for the order is handled separately, so one scan can open several
        // intercept dialogs in turn.
        for (int i = 0; i < changeOrders.size(); i++) {
            ChangeOrder changeOrder = changeOrders.get(i);
            // A destination change is already applied when the label version is at least the
            // change order's version. For example, change version 2 with label version 2 is saved
            // with flag 1 and reports "1", while label version 1 is intercepted.
            if (ChangeOrderType.CHANGE_DESTINATION.equals(changeOrder.getChangeType()) &&
                    orderVersion >= changeOrder.getOrderVersion()) {
                // 版本不低于变更单版本
                changeOrderDao.saveScannedChangeOrder(
                        ScanCodeUtils.buildScannedChangeOrder(getActivity(), transOrderCode, orderVersion, changeOrder, 1));
                new EventReporter().reportChangeOrderInterceptFailed(getActivity(), changeOrder.getChangeType().name(),
                        workOrder.getRoutineCarAttendanceCode(), workOrder.getPreOrNextSiteCode(), cargoCode, "1");
            } else {
                // Flag 0 marks a change the parcel has not taken up yet. Event "2" means the
                // dialog was shown, and "3" means the user had muted it for this order.
                changeOrderDao.saveScannedChangeOrder(
                        ScanCodeUtils.buildScannedChangeOrder(getActivity(), transOrderCode, orderVersion, changeOrder, 0));
                String eventCode;
                if (ScanCodeUtils.isNotInExcludedSet(transOrderCode, destinationChangeConfirmedCodes)) {
                    showChangeOrderIntercept(changeOrder.getChangeType(), cargoCode, transOrderCode);
                    eventCode = "2";
                } else {
                    eventCode = "3";
                }

                new EventReporter().reportChangeOrderInterceptFailed(getActivity(), changeOrder.getChangeType().name(),
                        workOrder.getRoutineCarAttendanceCode(), workOrder.getPreOrNextSiteCode(), cargoCode, eventCode);
            }
        }
    }

    /**
     * 取消发货拦截
     * @param scanCode      扫描单号
     * @param cargoCode     货物代码
     * @param elapsedTime   耗时
     */
    private void showCancelDeliveryIntercept(final String scanCode, final String cargoCode, final long elapsedTime) {
        // Cancelled orders have no mute set, so the dialog appears on every scan of the order. The
        // callback reports the dialog with the elapsed time of the check that found the
        // cancellation.
        final String transOrderCode = ScanCodeUtils.getTransOrderCode(scanCode);
        voicePlayer.playAlert();
        mScanner.setAutoshowText(false);
        scanInProgress = true;

        ConfirmDialog cancelDeliveryDialog = new ConfirmDialog(this);
        cancelDeliveryDialog.setTitle("取消发货拦截");
        cancelDeliveryDialog.setMessage("该票货物已取消，请拦截！");
        cancelDeliveryDialog.setOrderCode(transOrderCode);
        cancelDeliveryDialog.setCallback(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean checked) {
                new EventReporter().reportCancelDeliveryInterceptDialog(getActivity(), cargoCode, workOrder.getRoutineCarAttendanceCode(),
                        workOrder.getPreOrNextSiteCode(), scanCode, elapsedTime);
            }
        });
        cancelDeliveryDialog.setOnDismissListener(dialog -> {
            mScanner.setAutoshowText(true);
            scanInProgress = false;
        });
        cancelDeliveryDialog.show();
    }

    /**
     * 流转箱备码处理
     * @param deviceCode   货物代码
     * @param siteCode     站点代码
     * @param isScanned    扫描标志
     */
    private void handleTurnoverBoxCode(final String deviceCode, String siteCode, final boolean isScanned) {
        // A box already recorded stops here with an alert and makes no remote call.
        if (isScanned) {
            voicePlayer.playAlert();
            UiUtils.showErrorOnEdit(mScanner, "该单号已扫描");
            return;
        }

        // 显示下一站名字
        Route route = routeDao.findRouteByDispSiteCode(siteCode);
        if (route != null && route.getNextCenterName() != null) {
            mPreOrNextSiteNameTv.setText(route.getNextCenterName());
        }
        final String scanCode = deviceCode.trim();
        // 请求运单号
        showProgress(R.string.text_loading);
        // Asks the server for the sub-order codes bound to this box; an empty or null list is
        // treated as an unbound box.
        getDisposable().add(getPresenter().listCodes(scanCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> strings) {
                        if (strings == null || strings.isEmpty()) {
                            dismissProgress();
                            voicePlayer.playAlert();
                            UiUtils.showErrorOnEdit(mScanner, "该橙运箱未绑定子单");
                        } else {
                            // lastBoxCode must be set before checkRouteAndProcess, because
                            // processScannedCode reads it to store the record under the box
                            // instead of the sub-order.
                            lastBoxCode = scanCode;
                            subOrderCodes = new ArrayList<>(strings);
                            dismissProgress();
                            // Only the first sub-order is combined with the box code; that
                            // combined code drives route detection and the order checks for the
                            // whole box.
                            checkRouteAndProcess(ScanCodeUtils.buildCombinedCode(scanCode, strings.get(0)), isScanned);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        dismissProgress();
                        voicePlayer.playAlert();
                        ErrorLogger.logError(throwable);
                        UiUtils.showErrorOnEdit(mScanner, "橙运箱处理失败");
                    }
                }));
    }

    /**
     * 检查路由并处理
     * @param scanCode    扫描单号
     * @param isScanned   扫描标志
     */
    private void checkRouteAndProcess(final String scanCode, final boolean isScanned) {
        final ScanCodeType scanCodeType = ScanCodeUtils.detectScanCodeType(scanCode);
        final String cargoCode = ScanCodeUtils.truncateScanCode(scanCode, scanCodeType);
        // The site code taken from the scan selects the route whose next center is compared with
        // the work order.
        final String siteCode = ScanCodeUtils.extractShortCode(scanCode, scanCodeType);

        Route route = routeDao.findRouteByDispSiteCode(siteCode);
        String nextCenterName = route.getNextCenterName();
        // A route whose next center code is "无路由" skips the direction check and goes straight to
        // processing. The lookup never returns null: a dispatch site code with no row in the
        // route table gets that "无路由" placeholder.
        if (!"无路由".equals(route.getNextCenterCode())) {

            // Acknowledgements are keyed by trans order code, so ticking "ignore" once covers
            // every later sub-order of the same order.
            String acknowledgedCode = ScanCodeClassifier.trimToTransOrderCode(cargoCode);
            if (!acknowledgedDirections.containsKey(acknowledgedCode)) {
                String nexSiteCode = route.getNextCenterCode();
                // Only DSS_FA and DSS_JIE compare the route's next center with the work order's
                // site. A blank route code or a match goes straight to processing. For example, a
                // route to "B" on a work order for "A" raises the dialog.
                if (BusinessOrigin.DSS_FA_CARGO == businessOrigin || BusinessOrigin.DSS_JIE_CARGO == businessOrigin) {
                    final String wrongNextCenterCode = workOrder.getPreOrNextSiteCode();
                    if (StringUtils.isNotBlank(nexSiteCode) && !nexSiteCode.equals(wrongNextCenterCode)) {
                        voicePlayer.playAlert();
                        // The mismatch is reported before the user answers, so it is reported even
                        // if the scan is then cancelled.
                        wrongDirectionReporter.reportCargoDirectionMismatch(activity, cargoCode, siteCode, wrongNextCenterCode);

                        new WrongDirectionAlertDialog(activity) {
                            @Override
                            public void onCancelClicked() {
                            }

                            @Override
                            public void onConfirmClicked() {
                                // Storing true here makes the next scan of this order skip the
                                // direction check and go to processScannedCode.
                                if (getIgnoreChecked()) {
                                    acknowledgedDirections.put(acknowledgedCode, true);
                                }
                                // 仍然照常记录扫描及处理
                                processScannedCode(scanCode, scanCodeType, isScanned);
                            }
                        }.show();
                    } else
                        processScannedCode(scanCode, scanCodeType, isScanned);
                } else
                    processScannedCode(scanCode, scanCodeType, isScanned);

            } else if (!acknowledgedDirections.get(acknowledgedCode)) {
                // 停止播放声音
                voicePlayer.playBeep();
            } else
                processScannedCode(scanCode, scanCodeType, isScanned);
        } else
            processScannedCode(scanCode, scanCodeType, isScanned);
        // 显示下一站名字
        mPreOrNextSiteNameTv.setText(nextCenterName);
    }

    /**
     * 判断是否需要弹出错分提示框
     *
     * 判断条件（全部满足）：
     * 1. 业务场景为DSS_DAO_CARGO或SO_JIE_CARGO
     * 2. 下一站编码长度为5
     * 3. 登录人站点标识为A
     * 4. 工单为卸车类型
     * 5. 站点短编码不为空且不同于登录人站点编码
     * 6. 目的站一级站 != 登录人所在站点一级站
     *
     * @param scanCode       扫描的原始单号
     * @param scanCodeType   扫描码类型
     * @param siteCode       从扫描码提取的站点短编码
     * @return true-需要弹出错分提示，false-不需要
     */
    private boolean needsWrongSortAlert(String scanCode, ScanCodeType scanCodeType, String siteCode) {
        // 条件1：业务场景为 DSS_DAO_CARGO 或 SO_JIE_CARGO
        if (businessOrigin != BusinessOrigin.DSS_DAO_CARGO
                && businessOrigin != BusinessOrigin.SO_JIE_CARGO) {
            return false;
        }

        // 条件2：下一站编码长度为5
        String nextSiteCode = workOrder.getPreOrNextSiteCode();
        // Worked case: DSS_DAO_CARGO, a five-character next site code, user flag "A", an UNLOAD
        // order, and a scanned site code different from the user's site. These pass the cheap
        // checks before the two database lookups below.
        if (nextSiteCode == null || nextSiteCode.length() != 5) {
            return false;
        }

        // 条件3：登录人站点标识为A
        String userSite = UserPrefs.getUserSiteStr4();
        if (!"A".equals(userSite)) {
            return false;
        }

        // 条件4：工单为卸车类型
        if (workOrder.getWorkOrderType() != WorkOrderType.UNLOAD) {
            return false;
        }

        // 条件5：站点短编码不为空
        String shortCode = siteCode;
        if (TextUtils.isEmpty(shortCode)) {
            return false;
        }

        // 条件5：站点短编码不同于登录人站点编码
        String userSiteCode = UserPrefs.getUserSiteCode();
        if (shortCode.equals(userSiteCode)) {
            return false;
        }

        // 查询登录人所在站点
        SysSite userSiteObj = sysSiteDao.getSiteByCode(userSiteCode);

        // 查询目的站（单号前缀映射出的站点）
        SysSite destSiteObj = sysSiteDao.getSiteByCode(shortCode);

        // 任一站点查不到时返回 false
        if (userSiteObj == null || destSiteObj == null) {
            return false;
        }

        // 计算一级站
        Long userTopSiteId = resolveSiteId(userSiteObj);
        Long destTopSiteId = resolveSiteId(destSiteObj);

        if (userTopSiteId == null || destTopSiteId == null) {
            return false;
        }

        // 条件6：目的站一级站 != 登录人所在站点一级站 → 需要弹出提示
        return !Objects.equals(userTopSiteId, destTopSiteId);
    }


    /**
     * 提交汇报
     */
    private void submitReport() {
        // Nothing happens when completeWorkOrder returns false. On success the upload service
        // starts first and the alert then sends the user back to the work order list, clearing the
        // pages above it.
        if (workOrderRecordDao.completeWorkOrder(workOrder)) {
            UploadService.start(getActivity());
            // 返回工单列表

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    WorkOrdersActivity.startWithFlags(getActivity(),
                            businessOrigin, Intent.FLAG_ACTIVITY_CLEAR_TOP);// 清除上面的页面
                }
            };
            String content = "已提交报竣，扫描记录将视网络情况自动上传";
            UiUtils.showAlertOnMainThread(getActivity(), content, listener);
        }
    }

    /**
     * 获取扫描源
     * @param fromScanner 是否来自扫描设备
     * @return 扫描源
     */
    private ScanOrigin getScanOrigin(boolean fromScanner) {
        // Device scans are tagged DCAPP_SI_W and all other input DCAPP_MI_W.
        return fromScanner ? ScanOrigin.DCAPP_SI_W : ScanOrigin.DCAPP_MI_W;
    }

    /**
     * 显示错分提醒弹窗
     *
     * 当登录人站点与目的站不属于同一一级站时显示，确认后自动上报该包裹错分信息
     *
     * @param scanCode       扫描码
     * @param scanCodeType   扫描码类型
     * @param siteCode       站点编码
     * @param isScanned      是否已扫描
     */
    private void showWrongSortDialog(String scanCode, ScanCodeType scanCodeType,
                                     String siteCode, boolean isScanned) {
        voicePlayer.playAlert();

        // 查询目的站信息
        SysSite destSite = sysSiteDao.getSiteByCode(siteCode);
        // Falls back to the raw site code when the site table has no row for it.
        String destName = destSite != null ? destSite.getName() : siteCode;

        String message = "运单目的站：" + destName
                + "\n当前扫描站：" + workOrder.getOperateUserSiteName()
                + "\n二者非同一级站点，将自动上报错分，请通知分拨归位";

        mScanner.setAutoshowText(false);
        scanInProgress = true;

        final String finalDestName = destName;
        // The dialog cannot be cancelled, so the positive button is the only exit. Confirming
        // submits the error-move report; this path does not go on to checkRouteAndProcess.
        new AlertDialog.Builder(this)
                .setTitle("错分提醒")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        scanInProgress = false;
                        mScanner.setAutoshowText(true);
                        // 自动上报错分
                        reportWrongSort(scanCode, scanCodeType, siteCode, finalDestName);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // 无论是否上报，都恢复扫描状态
                        scanInProgress = false;
                        mScanner.setAutoshowText(true);
                    }
                })
                .show();
    }

    /**
     * 无单拦截
     * @param scanCode       扫描码
     * @param scanCodeType   货物代码
     * @param elapsedMs      耗时
     */
    private void handleNoOrder(String scanCode, final String scanCodeType, final long elapsedMs) {
        // Callers pass the cargo code in scanCodeType. The mute set is keyed by the order code
        // taken from the full scan code. The scan record was already saved earlier, in
        // processScannedCode.
        final String cargoCode = ScanCodeUtils.getTransOrderCode(scanCode);
        if (noOrderConfirmedCodes.contains(cargoCode)) {
            new EventReporter().reportNoOrderInterceptDialog(getActivity(), scanCodeType, workOrder.getRoutineCarAttendanceCode(),
                    workOrder.getPreOrNextSiteCode(), scanCode, elapsedMs, 2);
        } else {
            voicePlayer.playAlert();
            mScanner.setAutoshowText(false);
            scanInProgress = true;

            ConfirmDialog noOrderDialog = new ConfirmDialog(this);
            noOrderDialog.setTitle(getString(R.string.text_no_order_intercept));
            noOrderDialog.setMessage(getString(R.string.tip_no_order_intercept));
            noOrderDialog.setOrderCode(cargoCode);
            noOrderDialog.setNotNotifyText(getString(R.string.text_not_remiding));
            // The callback reports the dialog as event 1 and mutes the order for later scans when
            // the box is ticked.
            noOrderDialog.setCallback(new Callback<Boolean>() {
                @Override
                public void onResult(Boolean shouldNotRemind) {
                    new EventReporter().reportNoOrderInterceptDialog(getActivity(), scanCodeType, workOrder.getRoutineCarAttendanceCode(),
                            workOrder.getPreOrNextSiteCode(), scanCode, elapsedMs, 1);
                    if (shouldNotRemind) {
                        noOrderConfirmedCodes.add(cargoCode);
                    }
                }
            });
            noOrderDialog.setOnDismissListener(dialog -> {
                mScanner.setAutoshowText(true);
                scanInProgress = false;
            });
            noOrderDialog.show();
        }
    }

    /**
     * 提交并核验扫描的订单条码
     */
    private void submitScannedCode() {
        // While ScannerFlags.enabled is true, submissions are ignored completely.
        if (ScannerFlags.enabled) {
            return;
        }

        mScanner.setError(null);
        // Clears per-order counts so stale values do not stay visible while the code is resolved.
        resetAmountViews();

        String scanCode = UiUtils.stripLineBreaks(mScanner.getText());

        if (TextUtils.isEmpty(scanCode)) {
            UiUtils.showErrorOnEdit(mScanner, "单号不能为空");
            UiUtils.hideSoftInput(activity, mScanner);
            voicePlayer.playAlert();
            return;
        }

        // The resolved code arrives through LiveData bound to this activity's lifecycle; each
        // emitted value is handled as one scan.
        ScanCodeResolver.resolveScanCode(scanCode, this).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String code) {
                handleScannedCode(code);
            }
        });
    }

    /**
     * 处理扫码结果
     *
     * @param rawCode 扫描到的原始条码字符串
     */
    private void handleScannedCode(String rawCode) {
        // The trimmed, upper-cased copy is used only for the box-device check; every later step
        // works on rawCode as received.
        String scanCode = rawCode == null ? "" : rawCode.trim().toUpperCase();

        // 前置检查: 橙运箱设备码走特殊处理流程
        if (ScanCodeUtils.isValidTransOrder(scanCode)
                && (BusinessOrigin.SO_JIAO_CARGO == businessOrigin
                || BusinessOrigin.SO_JIE_CARGO == businessOrigin)) {
            handleBoxCode(scanCode);
            return;
        }

        // 解析条码基本信息
        ScanCodeType scanCodeType = ScanCodeUtils.detectScanCodeType(rawCode);
        String cargoCode = ScanCodeUtils.truncateScanCode(rawCode, scanCodeType);
        String siteCode = ScanCodeUtils.extractShortCode(rawCode, scanCodeType);
        mScanner.setText(cargoCode);

        // 检查是否已经扫描过该订单
        String truncatedSubCode = ScanCodeUtils.truncateScanCode(rawCode, scanCodeType);
        // Duplicates are matched on work order, truncated code and label version. For example,
        // version 1 on record and version 2 scanned counts as a new scan.
        int subOrderVersionCode = ScanCodeUtils.parseVersion(rawCode, scanCodeType);
        boolean alreadyScanned = workOrderRecordDao.findScanRecord(
                workOrder.getLocalWorkOrderId(), truncatedSubCode, subOrderVersionCode) != null;

        // 根据条码类型分派处理流程
        if (ScanCodeType.TOTE_BOX_ZR == scanCodeType) {
            // Set before handling so refreshScanStatistics shows the tote and blanks per-order
            // counts.
            lastBoxCode = rawCode;
            handleRouteTote(rawCode, scanCodeType, siteCode, alreadyScanned);
            return;
        }

        if (ScanCodeType.TOTE_BOX_ZZ == scanCodeType) {
            // lastBoxCode is set later, only once listCodes returns bound sub-orders.
            handleTurnoverBoxCode(rawCode, siteCode, alreadyScanned);
            return;
        }

        // Receipts and roll-container seals are recorded directly, without route, wrong-sort or
        // order checks.
        if (ScanCodeType.RECEIPT == scanCodeType || ScanCodeType.ROLL_CONTAINER_SEAL == scanCodeType) {
            mLastScanSubOrderCodeTv.setText(truncatedSubCode);
            if (!alreadyScanned) {
                voicePlayer.playBeep();
                workOrderRecordDao.saveScanRecord(
                        ScanCodeUtils.createScanRecord(workOrder, rawCode, scanCodeType, getScanOrigin(fromScanner)));
            } else {
                voicePlayer.playAlert();
                UiUtils.showErrorOnEdit(mScanner, "该单号已扫描");
            }
            refreshScanStatistics(ScanCodeUtils.getTransOrderCode(rawCode));
            return;
        }

        if (ScanCodeType.SUB_ORDER_22 == scanCodeType) {
            // The wrong-sort alert replaces the route check for this scan; otherwise the sub-order
            // goes through direction checking into processScannedCode.
            if (needsWrongSortAlert(rawCode, scanCodeType, siteCode)) {
                showWrongSortDialog(rawCode, scanCodeType, siteCode, alreadyScanned);
            } else {
                checkRouteAndProcess(rawCode, alreadyScanned);
            }
            return;
        }

        // Unrecognized codes are not saved as scan records, as the dialog tells the user.
        voicePlayer.playAlert();

        // Unrecognized codes still refresh the counters, but the dialog does not set
        // scanInProgress, so scanning stays open.
        refreshScanStatistics(ScanCodeUtils.getTransOrderCode(rawCode));

        // The mute is keyed by the exact raw code; a muted code only gets the inline error.
        if (!invalidCodeConfirmedCodes.contains(rawCode)) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setTitle("单号非法");
            confirmDialog.setMessage("本次扫描单号非法，将不会产生扫描记录");
            confirmDialog.setNotNotifyText("不再提醒");
            confirmDialog.setCallback(notNotify -> {
                if (notNotify) {
                    invalidCodeConfirmedCodes.add(rawCode);
                }
            });
            confirmDialog.show();
        } else {
            UiUtils.showErrorOnEdit(mScanner, "该单号已扫描");
        }
    }


    private void initViews() {
        ScanTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setCenterText(BusinessOrigin.getPageTitleBy(businessOrigin, workOrder.getPreOrNextSiteName()));
        titleBar.addTextButtonById(R.string.back, 1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // 设置扫码框
        mScanner.setEnableSound(false);
        mScanner.setOnScanListener(new EditTextScanner.OnScanListener() {
            @Override
            public void onScan(EditTextScanner editText, String content, boolean fromScanDevice) {
                // 重置
                lastBoxCode=null;
                subOrderCodes=null;
                scannedCode=null;

                if (scanInProgress) {
                    voicePlayer.playAlert();
                    return; // 先等待前一次扫描处理完毕
                }
                fromScanner = fromScanDevice;
                // The filtered text is written back into the field because submitScannedCode reads
                // the code from mScanner, not from this argument.
                content = UiUtils.filterNonAlphanumeric(content);

                mScanner.setText(content);
                submitScannedCode();
                mScanner.requestFocus();
            }
        });
        // 按钮
        btnCommit.setOnClickListener(clickListener);
        btnDetail.setOnClickListener(clickListener);
        mWoScannedAmountPanel.setOnClickListener(clickListener);

        // 自动聚焦扫码框
        this.focusView = mScanner;
        this.autoFocus = true;
    }

    /**
     * 请求运单信息
     *
     * @param code 单号
     */
    private void requestTransOrder(String code) {
        // Only 14- or 22-character codes qualify. The first 11 characters are the local lookup key
        // and the first 14 are sent. The reply comes back in callStatusChanged under the key
        // "getTransOrder".
        if (code.length() == 14 || code.length() == 22) {
            String transOrderId = code.substring(0, 11);
            TransOrderBriefInfo info = transOrderDao.findByCode(transOrderId);
            if (info == null) {
                transOrderInfoService.requestTransOrderInfo(activity,
                        this, "getTransOrder", code.substring(0, 14));
            }
        }
    }

    /**
     * 是否为车尾起源
     *
     * @return Bool值
     */
    private boolean isTailCarOrigin() {
        return businessOrigin == BusinessOrigin.DSS_FA_CARGO
                || businessOrigin == BusinessOrigin.SO_JIAO_CARGO;
    }

    /**
     * Created in onCreate; maps trans order codes to the user's "ignore direction" choice for this
     * activity instance.
     */
    private Map<String, Boolean> acknowledgedDirections;
    private EventReportService wrongDirectionReporter;

    /**
     * Initial fill of the header: the "NC" totals through a null key, plus a dash placeholder for
     * the last code.
     */
    private void refreshHeader() {
        mPreOrNextSiteNameTv.setText(workOrder.getPreOrNextSiteName());
        mRoutineCarAttendanceCodeTv.setText(workOrder.getRoutineCarAttendanceCode());

        refreshScanStatistics(null);
        showLastScannedCode("——");
    }

    private void resetAmountViews() {
        mTsoSuborderAmountTv.setText("--");
        mTsoScannedAmountTv.setText("--");
    }

    private Long getScanType() {
        long scanType = BusinessOrigin.getScanTypeBy(businessOrigin);
        // A non-positive scan type is passed to getTurnoverBoxDevice as null.
        return scanType > 0 ? scanType : null;
    }

    /**
     * 显示报竣确认提示
     */
    private void showReportConfirm() {
        View confirmContent = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_complete_confirm, null);
        TextView scannedAmountTextView = confirmContent.findViewById(R.id.task_scanned_amount_tv);
        TextView uploadedAmountTextView = confirmContent.findViewById(R.id.task_uploaded_amount_tv);

        // Uses the "NC" key for whole-work-order scanned and uploaded counts, so the user can see
        // how many records are still pending upload.
        WorkOrderScanStatistics cntStatics = workOrderRecordDao.getScanStatistics(workOrder.getLocalWorkOrderId(), "NC");
        scannedAmountTextView.setText(String.valueOf(cntStatics.getWoScannedAmount()));
        uploadedAmountTextView.setText(String.valueOf(cntStatics.getWoUploadedAmount()));

        new AlertDialog.Builder(this)
                .setView(confirmContent)
                .setTitle("报竣确认")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // RESULT_OK is set before submitReport, so this activity returns OK even
                        // if completion then fails.
                        setResult(RESULT_OK);
                        submitReport();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the combination of code 110 and OK opens the completion dialog; every other result
        // is ignored.
        if (requestCode == 110 && RESULT_OK == resultCode) {
            showReportConfirm();
        }
    }

    /**
     * 流转箱处理
     * @param boxCode 盒子码
     */
    private void handleBoxCode(String boxCode) {
        // Duplicates here are checked against the device code the user scanned, before any server
        // call.
        if (workOrderRecordDao.findTurnoverBoxScanRecord(workOrder.getLocalWorkOrderId(),
                boxCode) != null) {
            voicePlayer.playAlert();
            UiUtils.showErrorOnEdit(mScanner, "该单号已扫描");
            mScanner.setText(boxCode);
            return;
        }

        showProgress(R.string.text_loading);

        getDisposable().add(getPresenter().getTurnoverBoxDevice(boxCode,getScanType())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<TurnoverBoxDeviceCodeVO>() {
                    @Override
                    public void accept(TurnoverBoxDeviceCodeVO response) {
                        dismissProgress();
                        // A missing print code, or one that is not a box type, ends in
                        // showWarning, which blocks scanning until the user closes it.
                        if (response == null || TextUtils.isEmpty(response.getPrintCode())) {
                            voicePlayer.playAlert();
                            showWarning("请扫描橙运箱流转面单");
                            return;
                        }
                        String scannedCode = response.getPrintCode().trim().toUpperCase();
                        ScanCodeType scanCodeType = ScanCodeUtils.detectScanCodeType(scannedCode);
                        if (scanCodeType == ScanCodeType.TOTE_BOX_ZZ
                                || scanCodeType == ScanCodeType.TOTE_BOX_ZR) {
                            String cargoCode = ScanCodeUtils.truncateScanCode(scannedCode, scanCodeType);
                            // A second duplicate check, this time on the resolved print code and
                            // its version.
                            int version = ScanCodeUtils.parseVersion(scannedCode, scanCodeType);
                            boolean alreadyScanned = workOrderRecordDao.findScanRecord(
                                    workOrder.getLocalWorkOrderId(), cargoCode, version) != null;

                            mScanner.setText(boxCode);

                            // The local scannedCode shadows the field, so the qualified name is
                            // needed to keep the user's entry for display and for the record.
                            WorkOrderScanActivity.this.scannedCode = boxCode;

                            if (scanCodeType == ScanCodeType.TOTE_BOX_ZR) {
                                // A route tote is handled at once, while a turnover box still
                                // needs its sub-order list from handleTurnoverBoxCode.
                                lastBoxCode = scannedCode;
                                handleRouteTote(scannedCode, scanCodeType,
                                        ScanCodeUtils.extractShortCode(scannedCode, scanCodeType), alreadyScanned);
                            } else {
                                handleTurnoverBoxCode(scannedCode,
                                        ScanCodeUtils.extractShortCode(scannedCode, scanCodeType), alreadyScanned);
                            }
                        } else {
                            voicePlayer.playAlert();
                            showWarning("请扫描橙运箱流转面单");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        dismissProgress();
                        voicePlayer.playAlert();
                        ErrorLogger.logError(throwable);
                        showWarning(getErrorMessage(throwable));
                    }
                }));
    }

    /**
     * Failed calls are ignored. A successful "getTransOrder" reply is stored locally, so a later
     * requestTransOrder for the same order finds it and makes no request.
     */
    @Override
    public void callStatusChanged(Boolean success, String message, Object response, String businessKey) {
        // 请求失败
        if (!success) return;

        // 请求成功
        if ("getTransOrder".equals(businessKey)) {
            TransOrderBriefInfo briefInfo = (TransOrderBriefInfo) ((BestResponse) response).getResponseData();
            if (briefInfo != null)
                transOrderInfoService.clearInfoIdAndSave(activity, briefInfo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_work_order_scan);
        // Injection and view binding must come before initViews, which wires listeners on the
        // bound views.
        getAppComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));
        try {
            Intent intent = getIntent();
            workOrder = (WorkOrder) intent.getSerializableExtra("EXTRA_WORK_ORDER");
            businessOrigin = (BusinessOrigin) intent.getSerializableExtra("EXTRA_BUSINESS_ORIGIN");
        } catch (Exception e) {
            ErrorLogger.logError(e);
            finish();
        }

        // The data sources are built before initViews and refreshHeader, which read statistics
        // through workOrderRecordDao.
        workOrderRecordDao = new WorkOrderRecordDao(activity);
        routeDao = new RouteDbSource(activity);
        sysSiteDao = new SysSiteDbSource(activity);
        transOrderDao = new TransOrderBriefInfoDao(activity);
        transOrderInfoService = new TransOrderStatisticsService();
        wrongDirectionReporter = new EventReportService();
        UiUtils.setWindowSoftInputMode(this);
        // Must exist before any scan reaches checkRouteAndProcess, which reads it without a null
        // check.
        acknowledgedDirections = new HashMap<>();

        initViews();
        refreshHeader();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is swallowed; leaving the page goes through the title bar's back
        // button, which calls onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 屏蔽返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The scanner listener is detached while paused and attached again in onResume, so scans
        // are handled only while the page is in front.
        mScanner.unregisterListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScanner.registerListener();

        mScanner.clearFocus();
        mScanner.requestFocus();

        // Focus is requested again after 1000 ms, unless the activity is finishing, for cases
        // where the first request did not stick.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;

                mScanner.clearFocus();
                mScanner.requestFocus();
            }
        }, 1000);

        focusView = mScanner;
        autoFocus = true;
    }
}
