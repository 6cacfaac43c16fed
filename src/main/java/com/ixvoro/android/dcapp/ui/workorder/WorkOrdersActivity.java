/*
 * Shows the current user's work orders for one business origin and opens the detail screen for a
 * tapped order. The origin arrives as an intent extra, which the static start helpers set.
 * onCreate reads it, binds the views and builds an empty adapter, and every onResume reloads the
 * list from the presenter. Loading drops orders whose locally stored copy is done, then hands the
 * rest to the adapter on the ui scheduler. A tap first checks the configured work time and, at
 * some sites, that the user has a member in the current shift.
 */
package com.ixvoro.android.dcapp.ui.workorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import timber.log.Timber;

import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.app.widget.TitleBar;
import com.ixvoro.android.dcapp.cache.MemberDao;
import com.ixvoro.android.dcapp.helper.ScanCodeUtils;
import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.ixvoro.android.dcapp.data.db.bean.WorkOrder;
import com.ixvoro.android.dcapp.data.enums.BusinessOrigin;
import com.ixvoro.android.dcapp.data.enums.WorkOrderStatus;
import com.ixvoro.android.dcapp.data.network.bean.DistributionWorkTime;
import com.ixvoro.android.dcapp.ui.MemberManagerActivity;
import com.ixvoro.android.dcapp.ui.base.BaseListAdapter;
import com.ixvoro.android.dcapp.ui.base.TitleBarActivity;
import com.ixvoro.android.dcapp.ui.noorder.NoOrderInfoInputActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WorkOrdersActivity extends TitleBarActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.work_order_list_view)
    ListView mWorkOrderListView;
    @BindView(R.id.list_empty_tv)
    TextView mListEmptyTv;
    private WorkOrderAdapter adapter;
    /**
     * Read from the intent in onCreate and passed on to the title, the list query, the detail
     * screen and the no-order input screen.
     */
    BusinessOrigin businessOrigin;
    /**
     * Created in onCreate and used only for the member count in onItemClick.
     */
    private MemberDao memberChecker;


    public static void start(Activity activity, BusinessOrigin businessOrigin) {
        // -1 means no flags, so startWithFlags then leaves the intent's flags untouched.
        startWithFlags(activity, businessOrigin, -1);
    }

    public static void startWithFlags(Activity activity, BusinessOrigin businessOrigin, int flags) {
        Intent intent = new Intent(activity, WorkOrdersActivity.class);
        intent.putExtra("EXTRA_BUSINESS_ORIGIN", businessOrigin);
        if (flags != -1) {
            intent.setFlags(flags);
        }
        activity.startActivity(intent);
    }

    private void openDetail(WorkOrder workOrder) {
        WorkOrderDetailActivity.start(getActivity(), businessOrigin, workOrder);
    }

    private void loadWorkOrders() {
        showProgress("加载工单列表中");
        // Filtering the list costs one findWorkOrder call per order. subscribeOn puts both the
        // query and those calls on the io thread, and only the final list reaches the ui thread.
        getPresenter().listWorkOrders(UserPrefs.getUserSiteCode(), UserPrefs.getUserIdAlias(), businessOrigin)
                .map(new Function<List<WorkOrder>, List<WorkOrder>>() {
                    @Override
                    public List<WorkOrder> apply(List<WorkOrder> workOrders) {
                        removeDoneOrders(workOrders);
                        return workOrders;
                    }

                    // Removes done orders in place through the iterator, which avoids a
                    // ConcurrentModificationException from removing inside a for-each. Each
                    // order's status comes from the copy found by server id, inventory id and user
                    // alias, not from the order itself. For example, three orders with one done
                    // copy leave two.
                    public List<WorkOrder> removeDoneOrders(List<WorkOrder> workOrders) {
                        Iterator<WorkOrder> iterator = workOrders.iterator();
                        while (iterator.hasNext()) {
                            WorkOrder order = iterator.next();
                            WorkOrder workOrderAddStatus = getPresenter().findWorkOrder(
                                    order.getServerWorkOrderId(),
                                    order.getInventoryId(),
                                    UserPrefs.getUserIdAlias());
                            boolean needToRemove = ScanCodeUtils.isOrderDone(workOrderAddStatus);
                            if (needToRemove) {
                                iterator.remove();
                            }
                        }
                        return workOrders;
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<List<WorkOrder>>() {
                    @Override
                    public void accept(List<WorkOrder> entities) {
                        // The result can arrive after the screen is gone, and in that
                        // case it is dropped without touching the adapter. The progress indicator
                        // is then also left showing.
                        if (!isActivityAlive()) {
                            return;
                        }
                        // Replaces the adapter's items with the filtered list; an empty list makes
                        // the list view show mListEmptyTv.
                        adapter.setItems(entities);
                        dismissProgress();
                        Timber.d("getWorkOrders, success");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Same guard as the success path: nothing is shown and no error is
                        // reported once the screen is gone.
                        if (!isActivityAlive()) {
                            return;
                        }
                        dismissProgress();
                        Timber.d("getWorkOrders, fail");
                        handleError(throwable, "获取工单列表失败");
                    }
                });
    }

    private void initViews() {
        TitleBar titleBar = getTitleBar();
        titleBar.setCenterTextById(BusinessOrigin.getPageTitleResIdBy(businessOrigin));
        titleBar.addTextButtonById(R.string.back, 1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleBar.addTextButtonById(R.string.addition, 2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the no-order input screen for the same origin.
                NoOrderInfoInputActivity.start(activity, businessOrigin);
            }
        });

        // Starts empty, so mListEmptyTv shows until the first load returns. The list view must
        // already be bound at this point, which onCreate ensures.
        adapter = new WorkOrderAdapter(new ArrayList<WorkOrder>(0));
        mWorkOrderListView.setAdapter(adapter);
        mWorkOrderListView.setOnItemClickListener(this);
        mWorkOrderListView.setEmptyView(mListEmptyTv);
    }

    /**
     * Package-private. The member check depends only on UserPrefs.isCenter110Site, and when that
     * is false, taps skip the shift member count.
     */
    boolean needsMemberCheck() {
        return UserPrefs.isCenter110Site();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_work_orders);
        // Injection comes before any presenter use, and binding comes before initViews, which
        // reads the bound list view and empty text view.
        getAppComponent().inject(this);
        Unbinder unbinder = ButterKnife.bind(this);
        setUnbinder(unbinder);

        // If the extra is not a BusinessOrigin, the cast throws and the screen finishes. finish
        // does not return from onCreate, though, so initViews still runs. A missing extra simply
        // leaves businessOrigin null.
        try {
            businessOrigin = (BusinessOrigin) getIntent().getSerializableExtra("EXTRA_BUSINESS_ORIGIN");
        } catch (Exception e) {
            Timber.e(e);
            finish();
        }

        memberChecker = new MemberDao(activity);
        initViews();
    }

    /**
     * The checks run in order, and each failure ends the tap. No work time shows a message. At a
     * site that needs the check, a count below one (for example zero members in the shift) shows a
     * message and opens the member manager instead of the detail.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            DistributionWorkTime workTimeRange = UserPrefs.getDistributionWorkTime();
            if (workTimeRange == null) {
                showMessage("分拨作业时间有误");
                return;
            }
            if (needsMemberCheck()) {
                int countNumberOfMember = memberChecker.countMembersInShift(
                        UserPrefs.getUserId(), workTimeRange);
                if (countNumberOfMember < 1) {
                    showMessage(R.string.add_member_first);
                    MemberManagerActivity.start(activity);
                    return;
                }
            }
            WorkOrder workOrder = adapter.getItem(position);
            openDetail(workOrder);

        } catch (RuntimeException e) {
            e.printStackTrace();
            Timber.e(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadWorkOrders();
    }

    /**
     * Builds one row per work order, reusing the row view and its holder through the view tag.
     */
    static class WorkOrderAdapter extends BaseListAdapter<WorkOrder> {

        public WorkOrderAdapter(List<WorkOrder> projects) {
            super(projects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Context context = parent.getContext();
            final ViewHolder viewHolder;
            // A recycled convertView already carries its ViewHolder in its tag, so inflation and
            // binding happen only for new rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_work_order, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            WorkOrder item = getItem(position);
            viewHolder.mLicencePlateTv.setText(item.getLicencePlate());
            viewHolder.mOperateDateTv.setText(item.getOperateDate());
            // Only PIN gets the execute icon; every other status, including null, gets the ready
            // icon. The icon is set on both branches, so a recycled row never keeps the previous
            // order's icon.
            if (WorkOrderStatus.PIN == item.getWorkOrderStatus()) {
                viewHolder.mWorkOrderStatusIcon.setImageResource(R.drawable.ic_execute_color_32);
            } else {
                viewHolder.mWorkOrderStatusIcon.setImageResource(R.drawable.ic_ready_32);
            }
            // The title and the name are joined with no separator.
            viewHolder.mPreOrNextSiteNameTv.setText(item.getPreOrNextSiteTitle() + item.getPreOrNextSiteName());
            viewHolder.mRoutineCarAttendanceCode.setText(item.getRoutineCarAttendanceCode());
            return convertView;
        }


        /**
         * The fields are filled in the constructor by ButterKnife.bind from the row view.
         */
        class ViewHolder {
            @BindView(R.id.licence_plate_tv)
            TextView mLicencePlateTv;
            @BindView(R.id.operate_date_tv)
            TextView mOperateDateTv;
            @BindView(R.id.work_order_status_icon)
            ImageView mWorkOrderStatusIcon;
            @BindView(R.id.pre_or_next_site_name_tv)
            TextView mPreOrNextSiteNameTv;
            @BindView(R.id.routine_car_attendance_code_tv)
            TextView mRoutineCarAttendanceCode;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }
    }
}
