/*
 * Lists the valid, non-cancelled scan records of one work order passed in as a serializable intent
 * extra. onCreate() binds the views, reads the order, then builds an empty list and adapter before
 * loading records from the local DAO into that list. Each row shows a record's sub-code and its
 * scan time. The title depends on whether the order's operate type is SEAL.
 */
package com.ixvoro.android.dcapp.ui.rollcontainer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.app.widget.TitleBar;
import com.ixvoro.android.dcapp.cache.RollContainerDao;
import com.ixvoro.android.dcapp.data.db.bean.RollContainerScanRecord;
import com.ixvoro.android.dcapp.data.db.bean.RollContainerWorkOrder;
import com.ixvoro.android.dcapp.ui.base.BaseListAdapter;
import com.ixvoro.android.dcapp.ui.base.TitleBarActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RollContainerScannedActivity extends TitleBarActivity {

    @BindView(R.id.list_view)
    ListView mListView;

    private RollContainerWorkOrder workOrder;
    private RollContainerDao scanRecordDao;

    /**
     * The same list object is handed to the adapter, so adding to it and calling
     * notifyDataSetChanged() updates the screen.
     */
    private ArrayList<RollContainerScanRecord> records;
    private MyAdapter adapter;

    public static void start(Activity activity, RollContainerWorkOrder workOrder) {
        Intent intent = new Intent(activity, RollContainerScannedActivity.class);
        intent.putExtra("EXTRA_ROll_CONTAINER_WORK_ORDER", workOrder);
        activity.startActivity(intent);
    }

    /**
     * Appends rather than replaces, and is called only once in onCreate(); a second call would
     * show each record twice.
     */
    private void loadRecords() {
        // The false flag asks for records that are not cancellations, the same flag value the scan
        // screen uses for normal scans.
        List<RollContainerScanRecord> items = scanRecordDao.findValidScanRecords(workOrder.getId(), false);
        records.addAll(items);
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        TitleBar titleBar = getTitleBar();
        titleBar.setCenterTextById(workOrder.getOperateType()==SealAction.SEAL? R.string.load_roll_container_scanned : R.string.unload_roll_container_scanned);
        titleBar.addTextButtonById(R.string.back, 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // records and adapter are created here, so initViews() must run before loadRecords().
        records = new ArrayList<>();
        adapter = new MyAdapter(records);
        mListView.setAdapter(adapter);

        autoFocus = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roll_container_scanned);
        ButterKnife.bind(this);
        getAppComponent().inject(this);

        // Uses the same extra key as RollContainerScanActivity.start() and this class's start().
        workOrder = (RollContainerWorkOrder) getIntent().getSerializableExtra("EXTRA_ROll_CONTAINER_WORK_ORDER");
        scanRecordDao = new RollContainerDao(this);

        initViews();
        loadRecords();
    }

    static class MyAdapter extends BaseListAdapter<RollContainerScanRecord> {
        public MyAdapter(List<RollContainerScanRecord> items) {
            super(items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated only when none is recycled, and its holder is kept in the
            // view's tag. A recycled view reuses that holder instead of binding again.
            Context context = parent.getContext();
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_roll_container_scan_record, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            RollContainerScanRecord item = getItem(position);
            // A null item leaves the row showing whatever the recycled view held before.
            if (item == null) {
                return convertView;
            }

            viewHolder.mSubOrderCodeView.setText(item.getSubCode());
            // The pattern gives 24-hour times to the second, for example 2-digit month and day
            // with HH:mm:ss.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            viewHolder.mScanTimeView.setText(dateFormat.format(item.getScanTime()));

            return convertView;
        }

        /**
         * Filled by ButterKnife through the generated binding class, which looks up both text
         * views in the row.
         */
        static class ViewHolder {
            @BindView(R.id.sub_order_code_view)
            TextView mSubOrderCodeView;
            @BindView(R.id.scan_time_view)
            TextView mScanTimeView;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
