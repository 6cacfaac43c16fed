/*
 * Runs a delivery scanning screen: each code the scanner reports is cleaned, checked against seven
 * allowed scan code types and cut to its stored form. A code that is already stored is rejected;
 * any other is saved as a DeliveryScanRecord through DeliveryScanRecordDao. After a save the
 * screen shows the last code and how many records share its transport order, and tapping that
 * count opens ScannedSubOrdersActivity for the same order. The scan listener and handleScan pass
 * the code through the scanner's own text, and share the lastOrderCode field with the count view's
 * click listener. The scanner listener is registered in onResume and removed in onPause, and the
 * hardware back key is consumed, so the screen is left through the title bar button or the
 * complete button.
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

import app.util.UiUtils;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.androidlibs.common.view.EditTextScanner;
import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.app.widget.TitleBar;
import com.ixvoro.android.dcapp.cache.DeliveryScanRecordDao;
import com.ixvoro.android.dcapp.data.db.bean.DeliveryScanRecord;
import com.ixvoro.android.dcapp.data.enums.BusinessOrigin;
import com.ixvoro.android.dcapp.data.enums.ScanCodeType;
import com.ixvoro.android.dcapp.helper.ScanCodeUtils;
import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.ixvoro.android.dcapp.ui.base.TitleBarActivity;

import java.util.Date;

public class DeliveryScanActivity extends TitleBarActivity {

    @BindView(R.id.scanner)
    EditTextScanner mScanner;
    @BindView(R.id.last_scan_code)
    TextView mLastScanCodeView;
    @BindView(R.id.scan_amount)
    TextView mScanAmountView;
    @BindView(R.id.complete_btn)
    Button btnComplete;
    /**
     * Transport order of the most recent saved scan. It is empty until the first save, and the
     * count view only gets its click listener after a save has set it.
     */
    private String lastOrderCode = "";
    private Context context;
    private DeliveryScanRecordDao recordStore;

    public static void start(Context context) {
        final Intent intent = new Intent(context, DeliveryScanActivity.class);
        context.startActivity(intent);
    }

    private void initScanner() {
        TitleBar titleBar = getTitleBar();
        titleBar.setCenterText("派件扫描");
        titleBar.addTextButtonById(R.string.back, 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mScanner.setOnScanListener(new EditTextScanner.OnScanListener() {
            @Override
            public void onScan(EditTextScanner v, String value, boolean continuous) {
                // handleScan reads the code back from the scanner's text, so the filtered value
                // has to be written into the field before that call.
                value = UiUtils.filterNonAlphanumeric(value);
                mScanner.setText(value);

                // Only a saved scan refocuses the scanner and hides the keyboard; after a rejected
                // scan the error message stays on the field.
                boolean ok = handleScan(continuous);
                if (ok) {
                    mScanner.requestFocus();
                    UiUtils.hideSoftInput(DeliveryScanActivity.this, mScanner);
                }
            }
        });
        // Selecting all text on focus lets the next scan replace any leftover code. The scanner's
        // own sound is off, while handleScan plays its own beep or alert.
        mScanner.setSelectAllOnFocus(true);
        mScanner.setEnableSound(false);
    }

    /**
     * Uses lastOrderCode, the transport order whose count the view shows, so the list opens for
     * that order.
     */
    View.OnClickListener openSubOrdersListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ScannedSubOrdersActivity.start(DeliveryScanActivity.this,
                    lastOrderCode);
        }
    };

    /**
     * Returns true only when a new record was saved. Each rejection shows an error on the field,
     * plays the alert and returns false; the empty and wrong-type cases also hide the keyboard,
     * but the duplicate case does not.
     */
    private boolean handleScan(boolean continuous) {
        mScanner.setError(null);
        String scanCode = UiUtils.stripLineBreaks(mScanner.getText());

        // 单号不能为空
        if (TextUtils.isEmpty(mScanner.getText())) {
            UiUtils.showErrorOnEdit(mScanner, "单号不能为空");
            UiUtils.hideSoftInput(context, mScanner);
            voicePlayer.playAlert();
            return false;
        }
        ScanCodeType scanCodeType = ScanCodeUtils.detectScanCodeType(scanCode);

        // Any type outside these seven is rejected before anything is stored, including a type
        // detectScanCodeType cannot place.
        if (!(scanCodeType == ScanCodeType.TRANS_ORDER
                || scanCodeType == ScanCodeType.SUB_ORDER_14
                || scanCodeType == ScanCodeType.OTHER_SUB_ORDER
                || scanCodeType == ScanCodeType.EXPRESS_TRANS_ORDER
                || scanCodeType == ScanCodeType.SUB_ORDER_22
                || scanCodeType == ScanCodeType.TOTE_BOX_ZZ
                || scanCodeType == ScanCodeType.TOTE_BOX_ZR)) {
            UiUtils.showErrorOnEdit(mScanner, "单号错误");
            UiUtils.hideSoftInput(context, mScanner);
            voicePlayer.playAlert();
            return false;
        }
        String code = ScanCodeUtils.truncateScanCode(scanCode, scanCodeType);

        mScanner.setText(code);

        // The duplicate check uses the truncated code, so two raw scans that truncate to the same
        // code count as one sub order.
        DeliveryScanRecord scanRecord = recordStore.findByCode(code);
        if (scanRecord != null) {
            voicePlayer.playAlert();
            UiUtils.showErrorOnEdit(mScanner, "该子单已扫描");
            return false;
        }

        // The record is built from both values: the raw scan gives the transport order and
        // version, and the truncated code is what gets stored and matched.
        scanRecord = buildScanRecord(scanCode, code, scanCodeType, continuous);
        recordStore.save(scanRecord);

        voicePlayer.playBeep();
        // The count is keyed by the transport order derived from the raw scan, and the click
        // listener opens that same order.
        lastOrderCode = ScanCodeUtils.getTransOrderCode(scanCode, scanCodeType);
        long count = recordStore.countByTransOrderCode(lastOrderCode);
        mScanAmountView.setText(String.valueOf(count));
        // With a count of zero the listener is removed, so tapping the count does nothing.
        if (count > 0) {
            mScanAmountView.setOnClickListener(openSubOrdersListener);
        } else {
            mScanAmountView.setOnClickListener(null);
        }
        mLastScanCodeView.setText(code);
        // The scanner is emptied for the next scan, while the saved code stays visible in the last
        // scan view.
        mScanner.setText(null);


        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_delivery_scan);
        ButterKnife.bind(this);
        getAppComponent().inject(this);
        context = this;
        recordStore = new DeliveryScanRecordDao(this);

        initScanner();
        // focusView and autoFocus are inherited from the base activity. They are set after
        // ButterKnife.bind so that mScanner is already bound.
        focusView = mScanner;
        autoFocus = true;
    }

    private DeliveryScanRecord buildScanRecord(String scanCode, String code, ScanCodeType scanCodeType, boolean continuous) {
        final DeliveryScanRecord record = new DeliveryScanRecord();
        record.setCode(code);
        record.setTransOrderCode(ScanCodeUtils.getTransOrderCode(scanCode, scanCodeType));
        // The remark holds the version parsed from the raw scan, in its string form.
        record.setRemark(String.valueOf(ScanCodeUtils.parseVersion(scanCode, scanCodeType)));
        record.setScanTypeId(BusinessOrigin.getScanTypeBy(BusinessOrigin.DEIIVERY));

        // 连续扫描记为 0，否则记为 1
        record.setOrigin(String.format("dcapp|%d|p0", continuous ? 0 : 1));
        record.setScanDate(new Date());

        // Site and user fields are read from UserPrefs at save time, so each record names the user
        // who is logged in when the scan happens.
        record.setScanSiteId(UserPrefs.getUserSiteId());
        record.setScanSiteCode(UserPrefs.getUserSiteCode());
        record.setScanSiteName(UserPrefs.getUserSiteName());
        record.setScanUserId(UserPrefs.getUserId());
        record.setScanUserName(UserPrefs.getUserName());

        // scanDate and createdTime are separate Date objects taken moments apart; the sub order
        // list shows createdTime.
        record.setCreatedTime(new Date());
        return record;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes every back key press here, while the title bar back button
            // still reaches onBackPressed directly.
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with registerListener in onResume, so the scanner listener is attached only while
        // the activity is resumed.
        mScanner.unregisterListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScanner.registerListener();
        mScanner.clearFocus();
        mScanner.requestFocus();
        // Focus is requested at once and again after 1000 ms. The second pass is skipped if the
        // activity is finishing by then.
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

    @OnClick(R.id.complete_btn)
    public void onViewClicked(View view) {
        // Only the complete button is bound to this method. It ends the screen with no further
        // checks, and the records already saved stay in the store.
        if (view.getId() == R.id.complete_btn){
            finish();
        }
    }
}
