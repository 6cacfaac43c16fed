/*
 * Lists the delivery scan records stored for one transport order, whose code arrives as an intent
 * extra and also titles the screen. onCreate binds the views, builds an empty adapter in
 * setupViews, then loadRecords fills it from DeliveryScanRecordDao. That order is needed because
 * loadRecords uses the adapter that setupViews creates. Each row shows a record's code and
 * creation time through a recycled ViewHolder.
 */
package com.ixvoro.android.dcapp.ui.delivery;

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
import com.ixvoro.android.dcapp.cache.DeliveryScanRecordDao;
import com.ixvoro.android.dcapp.data.db.bean.DeliveryScanRecord;
import com.ixvoro.android.dcapp.ui.base.BaseListAdapter;
import com.ixvoro.android.dcapp.ui.base.TitleBarActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ScannedSubOrdersActivity extends TitleBarActivity {

    @BindView(R.id.list_view)
    ListView mListView;

    private String transOrderCode;
    private DeliveryScanRecordDao recordStore;
    private MyAdapter adapter;

    public static void start(Activity activity, String transOrderCode) {
        final Intent intent = new Intent(activity, ScannedSubOrdersActivity.class);
        // The extra key is private, so start is the way to pass the order code in from outside
        // this class.
        intent.putExtra(EXTRA_TRANS_ORDER_CODE, transOrderCode);
        activity.startActivity(intent);
    }

    private void loadRecords() {
        List<DeliveryScanRecord> list = recordStore.findByTransOrderCode(transOrderCode);
        adapter.setItems(list);
    }

    private void setupViews() {
        TitleBar titleBar = getTitleBar();
        titleBar.setCenterText(transOrderCode);
        titleBar.addTextButtonById(R.string.back, 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Starts with an empty list, whose items loadRecords replaces right after.
        adapter = new MyAdapter(new ArrayList<DeliveryScanRecord>(0));
        mListView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanned_sub_orders);
        ButterKnife.bind(this);
        getAppComponent().inject(this);

        activity = this;
        // getStringExtra returns null when the extra is absent.
        transOrderCode = getIntent().getStringExtra(EXTRA_TRANS_ORDER_CODE);
        recordStore = new DeliveryScanRecordDao(activity);

        setupViews();
        loadRecords();
    }


    private final static String EXTRA_TRANS_ORDER_CODE = "EXTRA_TRANS_ORDER_CODE";

    static class MyAdapter extends BaseListAdapter<DeliveryScanRecord> {

        public MyAdapter(List<DeliveryScanRecord> items) {
            super(items);
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            Context context = parent.getContext();
            ViewHolder vh;

            // Rows are recycled: a new row is inflated only when none is passed in, and its
            // ViewHolder is kept in the tag for reuse.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_scanned_sub_order, null);
                vh = new ViewHolder(view);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            DeliveryScanRecord item = getItem(i);
            // For a null item the row is returned without setting its texts.
            if (item == null) {
                return view;
            }

            vh.mSubOrderCodeView.setText(item.getCode());
            // The pattern gives a 24-hour time to the second, and a new formatter is built for
            // each row.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            vh.mScanTimeView.setText(formatter.format(item.getCreatedTime()));
            return view;
        }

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
