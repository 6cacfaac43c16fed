/*
 * Lets a user cancel earlier sub-order scans against one roll-container work order. The work order
 * arrives as a serializable intent extra, and onCreate builds the views before loading existing
 * records through the DAO. Each scan is cleaned, checked for type, truncated and matched against
 * stored records. On success the old record is marked invalid, and a new flagged record is saved
 * and appended to the list. The scanner listener is registered in onResume and unregistered in
 * onPause.
 */
package com.ixvoro.android.dcapp.ui.rollcontainer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.androidlibs.common.view.EditTextScanner;
import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.app.widget.TitleBar;
import com.ixvoro.android.dcapp.cache.RollContainerDao;
import com.ixvoro.android.dcapp.data.db.bean.RollContainerScanRecord;
import com.ixvoro.android.dcapp.data.db.bean.RollContainerWorkOrder;
import com.ixvoro.android.dcapp.data.enums.ScanCodeType;
import com.ixvoro.android.dcapp.helper.ScanCodeUtils;
import com.ixvoro.android.dcapp.ui.base.BaseListAdapter;
import com.ixvoro.android.dcapp.ui.base.TitleBarActivity;

import app.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 集包撤销扫描页面
 */
public class RollContainerUndoScanActivity extends TitleBarActivity {

    @BindView(R.id.scanner)
    EditTextScanner mScanner;
    @BindView(R.id.list_view)
    ListView mListView;

    private RollContainerWorkOrder workOrder;
    /**
     * Backing list shared with the adapter; it is created in initViews and must exist before
     * loadScanRecords adds to it.
     */
    private ArrayList<RollContainerScanRecord> scanRecords;

    private MyAdapter adapter;

    private RollContainerDao dao;

    /**
     * The extra key must match the one read in onCreate, including its mixed-case spelling.
     */
    public static void start(Activity activity, RollContainerWorkOrder workOrder) {
        Intent intent = new Intent(activity, RollContainerUndoScanActivity.class);
        intent.putExtra("EXTRA_ROll_CONTAINER_WORK_ORDER", workOrder);
        activity.startActivity(intent);
    }

    /**
     * Every rejected scan goes through here: it shows the error on the field, hides the keyboard
     * and plays the alert sound.
     */
    private void showMessage(EditText editText, String message) {
        UiUtils.showErrorOnEdit(editText, message);
        UiUtils.hideSoftInput(activity, editText);
        voicePlayer.playAlert();
    }

    private void loadScanRecords() {
        // Passes true, the same flag handleScan uses when it looks up and creates its records.
        List<RollContainerScanRecord> records = dao.findValidScanRecords(workOrder.getId(), true);
        scanRecords.addAll(records);

        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        TitleBar titleBar = getTitleBar();
        titleBar.setCenterText("撤销扫描");
        titleBar.addTextButtonById(R.string.back, 1, view -> onBackPressed());

        // Non-alphanumeric characters are stripped, and the cleaned code is written back to the
        // field before handleScan validates it.
        mScanner.setOnScanListener((editTextScanner, scanCode, isManual) -> {
            scanCode = UiUtils.filterNonAlphanumeric(scanCode);
            mScanner.setText(scanCode);
            handleScan(scanCode);
        });
        mScanner.setSelectAllOnFocus(true);
        mScanner.setEnableSound(false);

        scanRecords = new ArrayList<>();
        adapter = new MyAdapter(scanRecords);
        mListView.setAdapter(adapter);

        // Set here and again in onResume, so the scanner is the focus target both at creation and
        // on each return to the screen.
        focusView = mScanner;
        autoFocus = true;
    }

    private void handleScan(String scanCode) {
        mScanner.setError(null);

        if (TextUtils.isEmpty(scanCode)) {
            showMessage(mScanner, "单号不能为空");
            return;
        }
        ScanCodeType type = ScanCodeUtils.detectScanCodeType(scanCode);
        if (!ScanCodeUtils.isTransOrderType(type)) {
            showMessage(mScanner, "单号类型错误");
            return;
        }

        // Truncated according to its detected type before any lookup, so stored records are
        // matched on the shortened form.
        scanCode = ScanCodeUtils.truncateScanCode(scanCode, type);
        mScanner.setText(scanCode);

        // 已经成功“撤销”过了，无法重复操作
        RollContainerScanRecord record = dao.findScanRecord(scanCode, workOrder.getId(), true);
        if (record != null) {
            showMessage(mScanner, "该子单已撤销");
            return;
        }

        // 找到之前扫描成功的记录
        record = dao.findScanRecord(scanCode, workOrder.getId(), false);
        if (record == null) {
            showMessage(mScanner, "该子单未扫描过");
            return;
        }

        // 将旧记录置为无效（valid字段）
        record.setValid(false);
        dao.saveScanRecord(record);

        // 新增一条扫描记录
        RollContainerScanRecord newRecord = RollContainerScanActivity.createScanRecordWithFlag(activity, scanCode, workOrder, true);
        dao.saveScanRecord(newRecord);

        voicePlayer.playBeep();

        // The new record is appended in memory instead of reloading from the DAO, and the field is
        // then cleared for the next scan.
        scanRecords.add(newRecord);
        adapter.notifyDataSetChanged();

        mScanner.setText(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roll_container_undo_scan);

        ButterKnife.bind(this);
        getAppComponent().inject(this);

        // The activity must be started through start so this extra is present, because both
        // loadScanRecords and handleScan use workOrder.getId().
        workOrder = (RollContainerWorkOrder) getIntent().getSerializableExtra("EXTRA_ROll_CONTAINER_WORK_ORDER");
        dao = new RollContainerDao(this);

        // initViews must run first because it creates the list and adapter that loadScanRecords
        // fills.
        initViews();
        loadScanRecords();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the registerListener call made in onResume.
        mScanner.unregisterListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScanner.registerListener();

        // Focus is cleared and requested now, then once more after 1000 ms; the delayed pass
        // returns early if the activity is finishing.
        mScanner.clearFocus();
        mScanner.requestFocus();
        // 延迟后再次获取焦点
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

    static class MyAdapter extends BaseListAdapter<RollContainerScanRecord> {

        public MyAdapter(List<RollContainerScanRecord> list) {
            super(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_roll_container_scan_record, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            RollContainerScanRecord record = getItem(position);
            if (record == null) {
                return convertView;
            }

            holder.mSubOrderCodeView.setText(record.getSubCode());

            // Scan times use a 24-hour clock, so a scan at 9:02 pm shows 21:02:00 after the date
            // part. A new formatter is built for each row.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            holder.mScanTimeView.setText(sdf.format(record.getScanTime()));

            return convertView;
        }

        static class ViewHolder {
            @BindView(R.id.sub_order_code_view)
            TextView mSubOrderCodeView;
            @BindView(R.id.scan_time_view)
            TextView mScanTimeView;

            ViewHolder(View convertView) {
                ButterKnife.bind(this, convertView);
            }
        }
    }

}
