/*
 * Runs a scan screen that records sub-order barcodes against a delay work order for the current
 * user and work time. onCreate loads or creates that work order once. Each scan is filtered,
 * checked for emptiness and resolved asynchronously through ScanCodeResolver. The resolved code is
 * then validated, de-duplicated, stored through WorkOrderRecordDao and counted. The work order and
 * the single-item flag are state shared between the scan listener and the later LiveData callback,
 * and the scanner listener is registered in onResume and removed in onPause.
 */
package com.ixvoro.android.dcapp.ui.delivery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.androidlibs.common.view.EditTextScanner;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.app.widget.TitleBar;
import com.ixvoro.android.dcapp.cache.WorkOrderRecordDao;
import com.ixvoro.android.dcapp.data.db.bean.WorkOrder;
import com.ixvoro.android.dcapp.data.db.bean.WorkOrderScanRecord;
import com.ixvoro.android.dcapp.data.enums.ScanCodeType;
import com.ixvoro.android.dcapp.data.enums.ScanOrigin;
import com.ixvoro.android.dcapp.data.network.bean.DistributionWorkTime;
import com.ixvoro.android.dcapp.data.network.bean.WorkOrderScanStatistics;
import com.ixvoro.android.dcapp.helper.ScanCodeUtils;
import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.ixvoro.android.dcapp.scan.ScanCodeResolver;
import com.ixvoro.android.dcapp.ui.base.TitleBarActivity;

import app.util.UiUtils;

public class DelayScanActivity extends TitleBarActivity {

    @BindView(R.id.scanner)
    EditTextScanner mScanner;
    @BindView(R.id.last_scan_code)
    TextView mLastScanCodeView;
    @BindView(R.id.scan_amount)
    TextView mScanAmountView;
    private Context mContext;
    @BindView(R.id.complete_btn)
    Button btnComplete;
    private WorkOrderRecordDao orderManager;
    /**
     * Stays null when the work time is missing; handleScannedCode then rejects every code while
     * this activity lives.
     */
    private WorkOrder workOrder;
    /**
     * Written by handleScan and read later by the resolver callback to pick the scan origin: true
     * maps to DCAPP_SI_N, false to DCAPP_MI_N.
     */
    private boolean singleItem;


    public static void start(Context context) {
        Intent intent = new Intent(context, DelayScanActivity.class);
        context.startActivity(intent);
    }

    /**
     * Reuses the user's delay work order inside the stored from/to time window when one exists;
     * otherwise creates one, and only that new order is saved. Without a work time, a toast is
     * shown and nothing is loaded.
     */
    private void loadWorkOrder() {
        final DistributionWorkTime workTime = UserPrefs.getDistributionWorkTime();
        if (workTime == null) {
            ToastUtil.showToastCompat("作业时间有误", mContext);
            return;
        }
        final WorkOrder delayWorkOrder = orderManager.findDelayWorkOrder(
                UserPrefs.getUserIdAlias(), workTime.getFromTime(), workTime.getToTime());
        workOrder = delayWorkOrder != null ? delayWorkOrder : ScanCodeUtils.createDelayWorkOrder();
        if (delayWorkOrder == null) {
            orderManager.saveWorkOrder(workOrder);
        }
    }

    /**
     * Returns false only for empty input, after the error and alert. True means the code was
     * handed to the resolver, not that it was accepted, because validation happens later in
     * handleScannedCode.
     */
    private boolean handleScan(boolean singleItem) {
        mScanner.setError(null);
        this.singleItem = singleItem;
        final String code = UiUtils.stripLineBreaks(mScanner.getText());
        if (TextUtils.isEmpty(mScanner.getText())) {
            UiUtils.showErrorOnEdit(mScanner, "单号不能为空");
            UiUtils.hideSoftInput(mContext, mScanner);
            voicePlayer.playAlert();
            return false;
        }
        //通过扫描获得校验断单号
        ScanCodeResolver.resolveScanCode(code, this)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String code) {
                        handleScannedCode(code);
                    }
                });
        return true;
    }

    private ScanOrigin resolveScanOrigin(boolean singleItem) {
        return singleItem ? ScanOrigin.DCAPP_SI_N : ScanOrigin.DCAPP_MI_N;
    }

    private void initViews() {
        TitleBar titleBar = getTitleBar();
        titleBar.setCenterText("发件滞留扫描");
        titleBar.addTextButtonById(R.string.back, 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Each scan strips non-alphanumeric characters and writes the result back to the field
        // before handleScan reads it, and isFromScanner becomes the single-item flag. On
        // acceptance, focus stays on the field and the soft keyboard is hidden so the next scan
        // goes straight in.
        mScanner.setOnScanListener(new EditTextScanner.OnScanListener() {
            @Override
            public void onScan(EditTextScanner scanner, String barcode, boolean isFromScanner) {
                String filterCode = UiUtils.filterNonAlphanumeric(barcode);
                mScanner.setText(filterCode);
                if (handleScan(isFromScanner)) {
                    DelayScanActivity.this.mScanner.requestFocus();
                    UiUtils.hideSoftInput(DelayScanActivity.this,DelayScanActivity.this.mScanner);
                }
            }
        });
        // Selecting all on focus lets the next input overwrite a code left in the field after a
        // rejection.
        mScanner.setSelectAllOnFocus(true);
        mScanner.setEnableSound(false);
    }

    /**
     * Rejects every code while there is no work order, unknown types and anything but
     * SUB_ORDER_22, then rejects a barcode and version already recorded in this work order.
     */
    private void handleScannedCode(String scanCode) {
        if (workOrder == null) {
            UiUtils.showErrorOnEdit(mScanner, "作业时间有误");
            voicePlayer.playAlert();
            return;
        }
        final ScanCodeType scanCodeType = ScanCodeUtils.detectScanCodeType(scanCode);
        if (scanCodeType  == null) {
            UiUtils.showErrorOnEdit(mScanner, "单号错误");
            UiUtils.hideSoftInput(mContext, mScanner);
            voicePlayer.playAlert();
            return;
        }
        //校验单号是不是要匹配的扫描类型,这里匹配发件滞留扫描,所以只允许扫描子单22
        if (ScanCodeUtils.detectScanCodeType(scanCode) != ScanCodeType.SUB_ORDER_22) {
            UiUtils.showErrorOnEdit(mScanner, "单号错误");
            UiUtils.hideSoftInput(mContext, mScanner);
            voicePlayer.playAlert();
            return;
        }
        final String barcode = ScanCodeUtils.truncateScanCode(scanCode, scanCodeType);
        final int version = ScanCodeUtils.parseVersion(scanCode, scanCodeType);
        // The duplicate lookup uses the barcode and version together within this work order.
        boolean isRepeat = orderManager.findScanRecord(workOrder.getLocalWorkOrderId(), barcode, version) != null;
        if (isRepeat) {
            voicePlayer.playAlert();
            UiUtils.showErrorOnEdit(mScanner, "该子单已扫描");
            return;
        }

        // Saved before the count refresh so the shown amount includes this scan; the field is
        // cleared last, ready for the next code.
        WorkOrderScanRecord scanRecord = ScanCodeUtils.createScanRecord(workOrder, scanCode,
                scanCodeType, resolveScanOrigin(singleItem));
        orderManager.saveScanRecord(scanRecord);
        voicePlayer.playBeep();
        refreshScanAmount(ScanCodeUtils.getTransOrderCode(scanCode));
        mLastScanCodeView.setText(barcode);
        mScanner.setText(null);
    }

    /**
     * Counts per waybill, using "NC" when the scan code yields none. A count of zero or below is
     * shown as 0, e.g. -1 displays "0" and 5 displays "5".
     */
    private void refreshScanAmount(String waybillNo) {
        if (workOrder == null) {
            return;
        }
        if (waybillNo == null) {
            waybillNo = "NC";
        }
        final WorkOrderScanStatistics statistics = orderManager.getScanStatistics(workOrder.getLocalWorkOrderId(), waybillNo);
        long amount = statistics.getTsoScannedAmount() > 0 ? statistics.getTsoScannedAmount() : 0;
        mScanAmountView.setText(String.valueOf(amount));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_scan);
        ButterKnife.bind(this);
        getAppComponent().inject(this);
        mContext = this;
        orderManager = new WorkOrderRecordDao(this);
        loadWorkOrder();
        initViews();
        // Set after ButterKnife.bind, since mScanner is only assigned there.
        focusView = mScanner;
        autoFocus = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the hardware back key; the screen is left through the title bar back button or
        // the complete button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with registerListener in onResume so the scanner delivers no events while paused.
        mScanner.unregisterListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScanner.registerListener();
        mScanner.clearFocus();
        mScanner.requestFocus();
        // Repeats the focus request one second later unless the activity is finishing; the Handler
        // is created on the main thread here, so the runnable runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DelayScanActivity.this.isFinishing()) {
                    return;
                }
                DelayScanActivity.this.mScanner.clearFocus();
                DelayScanActivity.this.mScanner.requestFocus();
            }
        }, 1000L);
        focusView = mScanner;
        autoFocus = true;
    }

    /**
     * Each record was saved as it was scanned, so finishing needs no extra save.
     */
    @OnClick({R.id.complete_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.complete_btn:
                finish();
                break;
        }
    }
}
