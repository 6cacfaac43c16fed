/*
 * Shows one work order passed in by the caller and, when the perform button is tapped, runs three
 * asynchronous steps in a fixed order: syncing change orders, uploading failed order numbers, and
 * then performing the work order on the server. Each step starts the next one from its own
 * callback, so the server call only begins after both earlier steps have finished, whether they
 * succeeded or failed. After the server accepts the work order, the local copy is created or
 * updated, and the scan screen opens with it. The fields workOrder and businessOrigin come from
 * the intent and are shared by every step.
 */
package com.ixvoro.android.dcapp.ui.workorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import timber.log.Timber;

import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.app.widget.TitleBar;
import com.ixvoro.android.dcapp.data.db.bean.WorkOrder;
import com.ixvoro.android.dcapp.data.enums.BusinessOrigin;
import com.ixvoro.android.dcapp.data.enums.WorkOrderStatus;
import com.ixvoro.android.dcapp.data.enums.WorkOrderType;
import com.ixvoro.android.dcapp.data.network.bean.PerformWorkOrderRequest;
import com.ixvoro.android.dcapp.data.network.bean.PerformWorkOrderResponse;
import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.ixvoro.android.dcapp.cache.WorkOrderRecordDao;
import com.ixvoro.android.dcapp.ui.base.TitleBarActivity;

import java.util.Date;

public class WorkOrderDetailActivity extends TitleBarActivity {

    @BindView(R.id.licence_plate_tv)
    TextView mLicencePlateTv;
    @BindView(R.id.pre_or_next_site_name_tv)
    TextView mPreOrNextSiteNameTv;
    @BindView(R.id.routine_car_attendance_code_tv)
    TextView mRoutineCarAttendanceCodeTv;
    @BindView(R.id.car_desc_tv)
    TextView mCarDescTv;
    @BindView(R.id.scanned_amount_tv)
    TextView mScannedAmountTv;
    @BindView(R.id.scanned_weight_tv)
    TextView mScannedWeightTv;
    @BindView(R.id.work_order_type_tv)
    TextView mWorkOrderTypeTv;
    @BindView(R.id.work_order_status_tv)
    TextView mWorkOrderStatusTv;
    @BindView(R.id.estimate_complete_time_tv)
    TextView mEstimateCompleteTimeTv;

    /**
     * Read from the intent in onCreate. It is replaced by the stored record in
     * updateLocalWorkOrder, or filled with operator data in createLocalWorkOrder, and whichever
     * instance it holds at the end is handed to the scan screen.
     */
    WorkOrder workOrder;
    /**
     * Chooses the page title in initView and sets the combined arrival-delivery flag when a new
     * local record is created.
     */
    BusinessOrigin businessOrigin;

    /**
     * The extra keys must match the ones onCreate reads, and both values are read back with
     * getSerializableExtra.
     */
    public static void start(Activity activity, BusinessOrigin businessOrigin, WorkOrder workOrder) {
        Intent intent = new Intent(activity, WorkOrderDetailActivity.class);
        intent.putExtra("EXTRA_WORK_ORDER", workOrder);
        intent.putExtra("EXTRA_BUSINESS_ORIGIN", businessOrigin);
        activity.startActivity(intent);
    }

    /**
     * Only the scanned amount and weight are taken from the incoming order; every other field
     * keeps its stored value. For example, if the stored record shows 5 pieces and the incoming
     * order shows 8, the saved record gets 8 and keeps its own status and create time.
     */
    private void updateLocalWorkOrder(WorkOrder localWorkOrder) {
        localWorkOrder.setScannedAmount(workOrder.getScannedAmount());
        localWorkOrder.setScannedWeight(workOrder.getScannedWeight());
        WorkOrderRecordDao dao = new WorkOrderRecordDao(getActivity());
        dao.updateWorkOrder(localWorkOrder);
        // From here on, the scan screen receives the stored record instead of the instance that
        // came from the intent.
        workOrder = localWorkOrder;
    }

    /**
     * Stamps the current user's identity fields, taken from UserPrefs, onto the intent's work
     * order, marks it as a real order in status PIN, and saves it through the presenter.
     */
    private void createLocalWorkOrder(PerformWorkOrderResponse resp) {
        workOrder.setOperateUserId(UserPrefs.getUserId());
        workOrder.setOperateUserNameCN(UserPrefs.getUserNameCn());
        workOrder.setOperateUserWorkTeamId(UserPrefs.getUserIdAlias());
        workOrder.setOperateUserWorkTeamName(UserPrefs.getUserNameAlias());
        workOrder.setOperateUserSiteId(UserPrefs.getUserSiteId());
        workOrder.setOperateUserSiteCode(UserPrefs.getUserSiteCode());
        workOrder.setOperateUserSiteName(UserPrefs.getUserSiteName());

        workOrder.setVirtualWorkOrder(false);
        // This is true only when the order was opened with the DAO_DEIIVERY origin.
        workOrder.setArrivalDeliveryCombined(BusinessOrigin.DAO_DEIIVERY == businessOrigin);
        workOrder.setCreateTime(new Date());
        workOrder.setWorkOrderStatus(WorkOrderStatus.PIN);

        // The server's estimate replaces the current value only for UNLOAD orders when the
        // response carries one. In every other case, the time that came with the intent is kept.
        if (WorkOrderType.UNLOAD == workOrder.getWorkOrderType() && resp.getEstimateCompleteTime() != null) {
            workOrder.setEstimateCompleteTime(resp.getEstimateCompleteTime());
        }

        getPresenter().saveWorkOrder(workOrder);
        Timber.d("工单保存到数据库后，mWorkOrder=%s", workOrder);
    }

    private void openScanActivity() {
        WorkOrderScanActivity.start(getActivity(), workOrder, businessOrigin);
        // Finishing here means pressing back on the scan screen does not return to this detail
        // page.
        finish();
    }

    /**
     * The last step of the chain. The request identifies the order by its server id, code and
     * inventory id, and identifies the operator by the site code and work-team values from
     * UserPrefs.
     */
    private void performWorkOrder() {
        showProgress("执行工单中...");

        PerformWorkOrderRequest req = new PerformWorkOrderRequest();
        req.setWorkOrderId(workOrder.getServerWorkOrderId());
        req.setWorkOrderCode(workOrder.getServerWorkOrderCode());
        req.setInventoryId(workOrder.getInventoryId());
        req.setOperateUserSiteCode(UserPrefs.getUserSiteCode());
        req.setOperateUserWorkTeamId(UserPrefs.getUserIdAlias());
        req.setOperateUserWorkTeamName(UserPrefs.getUserNameAlias());
        req.setStartPerformTime(new Date());

        // flatMap sits before observeOn(ui), so the local lookup and the database write run before
        // the switch to the UI scheduler. Only after they finish does onNext open the scan screen.
        getPresenter().performWorkOrder(req)
                .flatMap(new Function<PerformWorkOrderResponse, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(PerformWorkOrderResponse resp) {
                        // 执行工单成功后，查询已有的工单，没有则新建
                        WorkOrder localWorkOrder = getPresenter()
                                .findWorkOrder(workOrder.getServerWorkOrderId(), workOrder.getInventoryId(), UserPrefs.getUserIdAlias());
                        // Null means no record exists yet for this server order id, inventory id
                        // and work-team id combination.
                        if (localWorkOrder == null) {
                            createLocalWorkOrder(resp);
                        } else {
                            updateLocalWorkOrder(localWorkOrder);
                        }
                        // The emitted value only signals that the local record is ready; onNext
                        // ignores it.
                        return Observable.just(true);
                    }
                }).subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        getDisposable().add(disposable);
                    }

                    @Override
                    public void onNext(Boolean result) {
                        // Skips UI work when the activity is not alive, for example when the
                        // result arrives after the screen is gone.
                        if (!isActivityAlive()) return;
                        // 隐藏加载提示框
                        dismissProgress();
                        Timber.d("performWorkOrder, success");
                        openScanActivity();
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (!isActivityAlive()) return;
                        // 隐藏加载提示框
                        dismissProgress();
                        Timber.d("performWorkOrder, fail");
                        // On failure the user stays on this page, so tapping the button again
                        // restarts the whole chain from the change-order sync.
                        handleError(t, "执行工单失败");
                    }
                });
    }


    /**
     * The middle step. Both of its callbacks go on to performWorkOrder, so a failed upload never
     * blocks the server call.
     */
    private void uploadFailedData() {
        showProgress("加载揽收失败数据中...");

        // 无论成功与否都继续执行工单
        getDisposable().add(getPresenter()
                .uploadOrderNumbers()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean response) {
                        // If the activity is no longer alive, the chain stops here and the work
                        // order is not performed.
                        if (!isActivityAlive()) return;
                        // 隐藏加载提示框
                        dismissProgress();

                        performWorkOrder();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!isActivityAlive()) return;
                        // 隐藏加载提示框
                        dismissProgress();

                        performWorkOrder();
                    }
                }));
    }

    /**
     * The first step, started by the button. A sync error is shown to the user, and the upload
     * step still runs afterwards.
     */
    private void updateLocalChangeInfo() {
        showProgress("更新本地更改单信息...");

        final Disposable disposable = getPresenter()
                .syncChangeOrders()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean response) {
                        // 隐藏加载提示框
                        dismissProgress();

                        uploadFailedData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // 隐藏加载提示框
                        dismissProgress();
                        handleError(throwable, "获取更改单信息失败");

                        uploadFailedData();
                    }
                });
        // Registered with the activity's disposables, as the later steps in the chain are.
        getDisposable().add(disposable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task_detail);
        getAppComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));

        // If either extra cannot be read or cast, the error is logged and the activity finishes.
        try {
            workOrder = (WorkOrder) getIntent().getSerializableExtra("EXTRA_WORK_ORDER");
            businessOrigin = (BusinessOrigin) getIntent().getSerializableExtra("EXTRA_BUSINESS_ORIGIN");
        } catch (Exception e) {
            Timber.e(e);
            finish();
        }
        initView();
    }

    /**
     * Expects workOrder to be non-null and its type and status to be set. The order type is shown
     * with getCnName, and the status with getName.
     */
    void initView() {
        TitleBar titleBar = getTitleBar();
        titleBar.setCenterTextById(BusinessOrigin.getPageTitleResIdBy(businessOrigin));
        titleBar.addTextButtonById(R.string.back, 1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mLicencePlateTv.setText(workOrder.getLicencePlate());
        mPreOrNextSiteNameTv.setText(workOrder.getPreOrNextSiteName());
        mEstimateCompleteTimeTv.setText(app.util.DateUtils.formatDate(workOrder.getEstimateCompleteTime(), null));
        mRoutineCarAttendanceCodeTv.setText(workOrder.getRoutineCarAttendanceCode());
        mCarDescTv.setText(workOrder.getCarDesc());
        // A null count shows "--" and any other value shows its decimal text; for example, 12
        // shows as "12". The weight on the next line follows the same rule.
        mScannedAmountTv.setText(workOrder.getScannedAmount() == null ? "--" : String.valueOf(workOrder.getScannedAmount()));
        mScannedWeightTv.setText(workOrder.getScannedWeight() != null ? String.valueOf(workOrder.getScannedWeight()) : "--");
        mWorkOrderTypeTv.setText(workOrder.getWorkOrderType().getCnName());
        mWorkOrderStatusTv.setText(workOrder.getWorkOrderStatus().getName());
    }

    /**
     * The only entry point into the perform chain.
     */
    @OnClick(R.id.perform_btn)
    public void onViewClicked() {
        updateLocalChangeInfo();
    }
}
