/*
 * Shows, for each transport order of a work order, how many sub-orders were scanned and which are
 * still unscanned, as an expandable list whose children are the unscanned sub-codes. Statistics
 * are first built from local data in a background task; unless the login was offline, the screen
 * then asks the server for device count info, and a false answer switches it to fetching server
 * scan counts and merging them with the local list in a second task. Cargo states for unscanned
 * sub-codes are fetched lazily, in batches of up to 20, as child rows are drawn, and loadedCodes
 * keeps at most one request per order in flight. Every server reply comes back through
 * callStatusChanged, which acts on its tag. The submit and cancel buttons return RESULT_OK or
 * RESULT_CANCELED to the caller of launch.
 */
package com.ixvoro.android.dcapp.ui.workorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.app.widget.TitleBar;
import com.ixvoro.android.dcapp.data.db.bean.WorkOrder;
import com.ixvoro.android.dcapp.data.enums.CargoStates;
import com.ixvoro.android.dcapp.data.network.base.BestResponse;
import com.ixvoro.android.dcapp.data.network.base.ServiceCallStatusHandlerI;
import com.ixvoro.android.dcapp.data.network.bean.CargoStateVO;
import com.ixvoro.android.dcapp.data.network.bean.TransOrderScanSO;
import com.ixvoro.android.dcapp.data.network.bean.TransOrderScanStatistics;
import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.ixvoro.android.dcapp.scan.StringUtils;
import com.ixvoro.android.dcapp.remote.TransOrderStatisticsService;
import com.ixvoro.android.dcapp.ui.base.TitleBarActivity;
import com.ixvoro.android.dcapp.util.ErrorLogger;
import ui.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.List;

/**
 * 运单维度的扫描详情
 */
public class TransOrderScanDetailActivity extends TitleBarActivity implements ServiceCallStatusHandlerI {

    private ExpandableListView statisticsListView;
    private Button submitButton;
    private Button cancelButton;

    // 记录各运单是否允许继续请求货物状态，false 表示请求中
    private HashMap<String, Boolean> loadedCodes;
    /**
     * Null until the first load finishes; it is read by the adapter and replaced only in the two
     * tasks' onPostExecute, so the adapter never sees a half-built list.
     */
    private List<TransOrderScanStatistics> statisticsList;

    private TransOrderStatisticsService scanService;
    private LayoutInflater mInflater;
    private StatisticsAdapter adapter;

    /**
     * Passed to both the local build and the merge, so both work on the same work order.
     */
    WorkOrder workOrder;
    /**
     * True unless the user logged in offline; when false, no device count, scan count or cargo
     * state request is sent.
     */
    private Boolean needSync;
    /**
     * Request body for both the device count request and the scan count request.
     */
    TransOrderScanSO transOrderScanSo;
    /**
     * 标识是否从完成工序进入
     */
    Boolean completeProcedure;

    /**
     * 标识是否只使用本地数据，服务器返回无多机操作时置为 false
     */
    private Boolean localOnly;

    /**
     * Both buttons close the screen; only submit, which initData hides unless the screen was
     * opened from a completed procedure, reports RESULT_OK.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_trans_order_scan_detail_button_submit:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case R.id.activity_trans_order_scan_detail_button_cancel:
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_order_scan_detail);
        getAppComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));

        try {
            workOrder = (WorkOrder) getIntent().getSerializableExtra("EXTRA_WORK_ORDER");
            // Defaults to false, so the submit button stays hidden unless the caller asks for it.
            completeProcedure = getIntent().getBooleanExtra("EXTRA_COMPLETE_PROCEDURE", false);
            transOrderScanSo = (TransOrderScanSO)getIntent().getSerializableExtra("EXTRA_TRANS_ORDER_SCAN_SO");
        } catch (Exception e) {
            ErrorLogger.log(e);
            finish();
        }

        scanService = new TransOrderStatisticsService();

        mInflater = LayoutInflater.from(getActivity());

        // initViews must run first, because initData hides the submit button and starts the load
        // that notifies the adapter, and both are created in initViews.
        initViews();
        initData();
    }

    /**
     * Builds statistics from local data on a background thread, then publishes them on the main
     * thread and starts the server check.
     */
    class LoadStatisticsTask extends AsyncTask<Void, String, Void> {
        private List<TransOrderScanStatistics> loaded;

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread; the result stays in loaded and is not published until
            // onPostExecute.
            loaded = scanService.buildOrderStatistics(activity, workOrder);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            statisticsList = loaded;

            LoadingDialog.dismissLoading();
            adapter.notifyDataSetChanged();

            // This is the only place that sends the device count request, so it follows every
            // local load, including a refresh made while localOnly is still true.
            if (needSync) {
                scanService.requestDeviceCountInfo(activity, TransOrderScanDetailActivity.this, "DEVICE_COUNT_INFO", transOrderScanSo);
            }
        }
    }

    /**
     * Merges the server statistics passed to execute with the current list in the background.
     */
    class MergeStatisticsTask extends AsyncTask<List<TransOrderScanStatistics>, String, Void> {
        private List<TransOrderScanStatistics> merged;

        @Override
        protected Void doInBackground(List<TransOrderScanStatistics>... lists) {

            // The merged list replaces statisticsList only in onPostExecute, on the thread the
            // adapter reads it on.
            merged = scanService.mergeStatistics(activity, statisticsList, lists[0], workOrder);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            statisticsList = merged;

            LoadingDialog.dismissLoading();

            if (statisticsList == null || statisticsList.isEmpty()) {
                return;
            }

            // Runs on the main thread after the merged list is published and before the adapter
            // redraws, so the group rows show the names.
            scanService.fillDispSiteNames(activity, statisticsList);

            adapter.notifyDataSetChanged();
        }
    }

    private void loadStatisticsFromLocal () {
        // The dialog is dismissed by LoadStatisticsTask once the list is published.
        LoadingDialog.showLoading(activity, "统计货未齐数据...");

        new LoadStatisticsTask().execute();
    }

    private void syncFromServer () {
        // This dialog stays up until callStatusChanged gets the TRANSORDER_SCAN_INFO reply; a
        // second dialog then covers the merge.
        LoadingDialog.showLoading(activity, "当前工单有多把枪操作，正在同步服务器数据...");

        scanService.requestTransOrderScanCount(activity, this, "TRANSORDER_SCAN_INFO", transOrderScanSo);
    }

    private void initViews () {
        TitleBar titleBar = getTitleBar();
        titleBar.setCenterTextById(R.string.title_activity_trans_order_scan_detail);
        titleBar.addTextButtonById(R.string.back, 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.addTextButton("刷新", 2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 刷新，清空数据后重新加载
                clearCargoStates();

                // Clearing loadedCodes together with the states and offsets lets every order fetch
                // its cargo states again, starting from its first batch.
                loadedCodes.clear();

                // localOnly turns false only after a device count reply of false; until then a
                // refresh rebuilds local data, and that load asks the server for device count
                // again.
                if (!localOnly && needSync) {
                    syncFromServer();
                } else {
                    loadStatisticsFromLocal();
                }
            }
        });

        statisticsListView = findViewById(R.id.activity_trans_order_scan_detail_list_view_statistics);
        submitButton = findViewById(R.id.activity_trans_order_scan_detail_button_submit);
        cancelButton = findViewById(R.id.activity_trans_order_scan_detail_button_cancel);

        adapter = new StatisticsAdapter();
        statisticsListView.setAdapter(adapter);

        submitButton.setOnClickListener(buttonClickListener);
        cancelButton.setOnClickListener(buttonClickListener);
    }

    private void initData () {
        if (!completeProcedure) {
            // 如果不是完成工序进来的，那么就不允许提交
            submitButton.setVisibility(View.INVISIBLE);
        }

        needSync = !UserPrefs.isOfflineLogin();
        localOnly = true;
        // Must exist before the first child row is drawn, because getChildView reaches
        // loadUnScannedCargoStates.
        loadedCodes = new HashMap<>();

        loadStatisticsFromLocal();
    }

    /**
     * Empties each order's cargo state map and resets its batch offset to 0; an order whose map is
     * null keeps its offset.
     */
    private void clearCargoStates () {
        if (statisticsList == null) {
            return;
        }

        for(TransOrderScanStatistics transOrderScanStatistics : statisticsList) {
            if (transOrderScanStatistics.getCargoStateMap() != null) {
                transOrderScanStatistics.getCargoStateMap().clear();
                transOrderScanStatistics.setOffset(0);
            }
        }
    }

    /**
     * Requests cargo states for the next batch of up to 20 unscanned sub-codes of one order, moves
     * that order's offset forward, and marks the order as in flight so that redraws of its other
     * child rows send no second request.
     */
    private void loadUnScannedCargoStates (int groupPosition, String orderCode) {
        if (!needSync) {
            // 如果是离线登录的，就不进行数据的请求了
            return;
        }

        // A missing entry (no request yet) or true (the last reply arrived) lets a request go out;
        // false blocks it.
        Boolean needLoading = loadedCodes.get(orderCode);
        if (needLoading != null && !needLoading) {
            return;
        }

        TransOrderScanStatistics scanStatistics = statisticsList.get(groupPosition);

        List<String> unScannedCodes = scanStatistics.getUnScannedSubCodeList();
        int totalSize = unScannedCodes.size();
        int offset = scanStatistics.getOffset();
        // 每次最多请求 20 个子单
        int count = offset + 20;
        List<String> currentBatch;

        // With 45 unscanned codes, the calls take 0–20 (offset 20), then 20–40 (offset 40), then
        // 40–45 because 60 is not below 45 (offset 45); a fourth call gets an empty batch and
        // sends nothing.
        if (count < totalSize) {
            currentBatch = unScannedCodes.subList(offset, count);
            scanStatistics.setOffset(count);
        } else {
            currentBatch = unScannedCodes.subList(offset, totalSize);
            scanStatistics.setOffset(totalSize);
        }

        if (currentBatch.size() > 0) {
            String siteCode = UserPrefs.getUserSiteCode();

            scanService.requestCargoState(activity, this, "CARGO_STATE", currentBatch, siteCode);
        }

        // Runs even when the batch was empty, so an order whose codes have all been requested
        // stays blocked until a refresh, or a failed or empty CARGO_STATE reply, clears the map.
        loadedCodes.put(orderCode, false);
    }

    @Override
    public void callStatusChanged(Boolean isSuccess, String errorMessage, Object obj, String tag) {
        // Replies that arrive once isActivityAlive() is false are dropped without dismissing the
        // loading dialog.
        if (!isActivityAlive()) {
            return;
        }

        // Dismisses whatever loading dialog is showing, whatever the reply's tag.
        LoadingDialog.dismissLoading();

        if (!StringUtils.isBlank(errorMessage)) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }

        // A failed CARGO_STATE reply unblocks every order, because the failure does not say which
        // order it was for.
        if (!isSuccess) {
            if ("CARGO_STATE".equals(tag)) {
                // 请求失败就清除记录
                loadedCodes.clear();
            }
            return;
        }

        // A false result sets localOnly to false and starts the server scan count sync; a true or
        // null result leaves the local list as it is.
        if ("DEVICE_COUNT_INFO".equals(tag)) {
            BestResponse<Boolean> response = (BestResponse<Boolean>) obj;
            Boolean isSuccessCountInfo = response.getResponseData();
            if (isSuccessCountInfo != null && !isSuccessCountInfo) {
                localOnly = isSuccessCountInfo;
                syncFromServer();
            }
        } else if ("TRANSORDER_SCAN_INFO".equals(tag)) {
            BestResponse<TransOrderScanStatistics> response = (BestResponse<TransOrderScanStatistics>) obj;
            List<TransOrderScanStatistics> list = response.getResponseDataList();

            // The sync dialog was closed above; this one covers the merge and is dismissed by
            // MergeStatisticsTask.
            LoadingDialog.showLoading(activity, "正在综合本地及服务器数据...");

            new MergeStatisticsTask().execute(list);
        } else if ("CARGO_STATE".equals(tag)) {
            BestResponse<CargoStateVO> response = (BestResponse<CargoStateVO>) obj;
            List<CargoStateVO> cargoStateVoList = response.getResponseDataList();
            if (cargoStateVoList == null || cargoStateVoList.size() <= 0) {
                // The reply names no order, so every order may request its next batch again.
                loadedCodes.clear();
                return;
            }

            // The order is found from the first sub-code only, and every state in the reply is
            // stored under it; each batch is taken from a single order's unscanned list.
            String subCode = cargoStateVoList.get(0).getSubCode();
            // A sub-code that is not 14 characters long stores no states and leaves loadedCodes
            // unchanged.
            if (14 != subCode.length()) {
                adapter.notifyDataSetChanged();
                return;
            }

            // Drops the last three characters, so a 14-character sub-code gives an 11-character
            // order code, which is compared with each statistics code.
            String orderCode = subCode.substring(0, subCode.length() - 3);

            for (TransOrderScanStatistics scanStatistics : statisticsList) {
                if (orderCode.equals(scanStatistics.getCode())) {
                    HashMap<String, CargoStateVO> stateMap = scanStatistics.getCargoStateMap();

                    for (CargoStateVO cargoStateVO : cargoStateVoList) {
                        stateMap.put(cargoStateVO.getSubCode(), cargoStateVO);
                    }
                }
            }

            // 数据已返回，允许该运单继续请求下一批
            loadedCodes.put(orderCode, true);

            // The redraw calls getChildView again; rows that still have no state then request the
            // order's next batch, so batches load one after another while rows are visible.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts the screen with request code 110; the caller's onActivityResult gets RESULT_OK from
     * submit or RESULT_CANCELED from cancel.
     */
    public static void launch(Activity activity, WorkOrder workOrder, boolean completeProcedure, TransOrderScanSO transOrderScanSO) {
        Intent intent = new Intent(activity, TransOrderScanDetailActivity.class);
        intent.putExtra("EXTRA_WORK_ORDER", workOrder);
        intent.putExtra("EXTRA_COMPLETE_PROCEDURE", completeProcedure);
        intent.putExtra("EXTRA_TRANS_ORDER_SCAN_SO", transOrderScanSO);
        activity.startActivityForResult(intent, 110);
    }

    /**
     * Groups are the statistics entries and children are each entry's unscanned sub-codes; drawing
     * a child that has no known state starts the batch request.
     */
    class StatisticsAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            if (statisticsList == null) {
                return 0;
            }
            return statisticsList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            List<String> list = ((TransOrderScanStatistics) statisticsList.get(groupPosition)).getUnScannedSubCodeList();
            if (list == null) {
                return 0;
            } else {
                return list.size();
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            return statisticsList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            List<String> subOrderCodes = ((TransOrderScanStatistics) statisticsList.get(groupPosition)).getUnScannedSubCodeList();
            // A position past the end gives null, which getChildView draws as a blank white row.
            if (subOrderCodes == null || subOrderCodes.size() <= childPosition) {
                return null;
            }
            return subOrderCodes.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
            if (view == null) {
                view = mInflater.inflate(R.layout.expandable_listview_trans_order_item, null);
            }

            TextView codeView = view.findViewById(R.id.expandable_list_view_trans_order_item_text_view_code);
            TextView totalCountView = view.findViewById(R.id.expandable_list_view_trans_order_item_text_view_total_count);
            TextView scanCountView = view.findViewById(R.id.expandable_list_view_trans_order_item_text_view_scan_count);
            TextView unScanCountView = view.findViewById(R.id.expandable_list_view_trans_order_item_text_view_not_scan_count);
            TextView dispSiteNameView = view.findViewById(R.id.expandable_list_view_trans_order_item_text_view_disp_site);

            TransOrderScanStatistics order = (TransOrderScanStatistics) getGroup(groupPosition);
            codeView.setText(order.getCode());
            dispSiteNameView.setText(order.getDispSiteName());
            totalCountView.setText(order.getAmount());
            scanCountView.setText(order.getScannedCount());
            List<String> unScannedCodes = order.getUnScannedSubCodeList();
            // The unscanned count shown is the size of the sub-code list, the same list that
            // supplies the child rows.
            int unScannedCount = unScannedCodes.size();
            unScanCountView.setText(String.valueOf(unScannedCount));

            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
            if (view == null) {
                view = mInflater.inflate(R.layout.expandable_listview_sub_order_item, null);
            }

            // A recycled row may still carry the red highlight from another sub-code, so each draw
            // starts from white.
            view.setBackgroundColor(Color.rgb(0xFF, 0xFF, 0xFF));

            String subOrderCode = (String) getChild(groupPosition, childPosition);
            if (subOrderCode == null) {
                return view;
            }

            TextView cargoIdView = view.findViewById(R.id.expandable_list_view_sub_order_item_text_view_cargo_id);
            TextView cargoStateView = view.findViewById(R.id.expandable_list_view_sub_order_item_text_view_cargo_state);

            int length = subOrderCode.length();
            // Shows only the last three characters, for example positions 11 to 13 of a
            // 14-character code; this is the same suffix that callStatusChanged strips to find the
            // order code.
            String cargoId = subOrderCode.substring(length - 3, length);
            cargoIdView.setText(cargoId);

            TransOrderScanStatistics scanStatistics = statisticsList.get(groupPosition);
            HashMap<String, CargoStateVO> cargoStateMap = scanStatistics.getCargoStateMap();
            // A known state is shown as its description plus any detail, and no request is made
            // for that row.
            if (cargoStateMap != null && cargoStateMap.size() > 0) {
                CargoStateVO cargoStateVO = cargoStateMap.get(subOrderCode);
                if (cargoStateVO != null) {
                    cargoStateView.setText(cargoStateVO.getCurrentState().getDescription() + " "
                            + (cargoStateVO.getDetail() == null ? "" : cargoStateVO.getDetail()));

                    CargoStates currentState = cargoStateVO.getCurrentState();

                    // Rows whose state is WAIT_UNLOAD or UNLOADED are drawn in red.
                    if (CargoStates.WAIT_UNLOAD.equals(currentState) || CargoStates.UNLOADED.equals(currentState)) {
                        view.setBackgroundColor(Color.rgb(240, 128, 128));
                    }

                    return view;
                }
            }

            // Reached for every drawn child that has no stored state; loadUnScannedCargoStates
            // decides from needSync and loadedCodes whether a request goes out.
            String orderCode = scanStatistics.getCode();
            loadUnScannedCargoStates(groupPosition, orderCode);

            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows are for display only and cannot be selected.
            return false;
        }
    }
}
