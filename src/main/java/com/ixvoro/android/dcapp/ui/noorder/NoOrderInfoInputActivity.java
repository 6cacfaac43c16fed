/*
 * Collects a destination site and an optional car code for no-order scanning, finds or creates the
 * matching virtual work order, and hands it to NoOrderScanActivity. A work order can also be
 * picked from a list of pinned orders, loaded from the local store for the current shift window.
 * Both paths go through handleWorkOrder, which runs up to three asynchronous steps in order: sync
 * change orders, upload order numbers, and for SO_JIE_CARGO an online check. Each step continues
 * on success or failure, then the scan page opens and this activity finishes. The business origin
 * taken from the launching intent drives the page title, the validation rules and that online
 * check.
 */
package com.ixvoro.android.dcapp.ui.noorder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.ixvoro.android.dcapp.util.ErrorLogger;

import app.util.SystemSoundPlayer;
import app.util.UiUtils;

import com.ixvoro.android.androidlibs.common.view.EditTextScanner;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.app.widget.ExpandedListView;
import com.ixvoro.android.dcapp.app.widget.SiteAutoCompleteAdapter;
import com.ixvoro.android.dcapp.app.widget.TitleBar;
import com.ixvoro.android.dcapp.cache.MemberDao;
import com.ixvoro.android.dcapp.cache.SysSiteDbSource;
import com.ixvoro.android.dcapp.cache.WorkOrderRecordDao;
import com.ixvoro.android.dcapp.data.db.bean.SysSite;
import com.ixvoro.android.dcapp.data.db.bean.WorkOrder;
import com.ixvoro.android.dcapp.data.enums.BusinessOrigin;
import com.ixvoro.android.dcapp.data.enums.ScanCodeType;
import com.ixvoro.android.dcapp.data.enums.WorkOrderStatus;
import com.ixvoro.android.dcapp.data.network.bean.DistributionWorkTime;
import com.ixvoro.android.dcapp.data.network.bean.SiteStatusResp;
import com.ixvoro.android.dcapp.helper.ScanCodeUtils;
import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.ixvoro.android.dcapp.scan.DateFormatter;
import com.ixvoro.android.dcapp.scan.ScanCodeClassifier;
import com.ixvoro.android.dcapp.scan.StringUtils;
import com.ixvoro.android.dcapp.ui.MemberManagerActivity;
import com.ixvoro.android.dcapp.ui.base.BaseListAdapter;
import com.ixvoro.android.dcapp.ui.base.TitleBarActivity;
import com.ixvoro.android.v5.v5comm.Views.AutoCompleteTextViewScanner;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 无单扫描信息录入：选择站点及车辆编码后进入无单扫描
 */
public class NoOrderInfoInputActivity extends TitleBarActivity {

    @BindView(R.id.task_type)
    TextView mTaskTypeView;

    @BindView(R.id.site_code_input)
    AutoCompleteTextViewScanner mSiteCodeInputView;

    /**
     * Car code input. A scan writes the normalized code here; onClickForStart re-validates
     * whatever text it holds, typed or scanned.
     */
    @BindView(R.id.dialog_cargo_selector_cargo_number)
    EditTextScanner etCarNumber;

    @BindView(R.id.list_title)
    TextView mListTitleView;

    @BindView(R.id.list_view)
    ExpandedListView mListView;

    /**
     * Read from the intent in onCreate before initViews runs, since initViews and every validation
     * branch read it.
     */
    BusinessOrigin businessOrigin;
    //站点的适配器
    private SiteAutoCompleteAdapter siteAdapter;
    private SysSiteDbSource siteRepository;
    private SystemSoundPlayer scanFeedback;
    private WorkOrderRecordDao workOrderStore;
    private ListAdapter listAdapter;
    private MemberDao memberDao;


    /**
     * The origin travels as a Serializable extra under the same key onCreate reads back.
     */
    public static void start(Activity from, BusinessOrigin businessOrigin) {
        Intent starter = new Intent(from, NoOrderInfoInputActivity.class);
        starter.putExtra("EXTRA_BUSINESS_ORIGIN", businessOrigin);
        from.startActivity(starter);
    }

    /**
     * Single entry point used by both the start button and the pending-order list, so both run the
     * same sync-upload-open chain.
     */
    private void handleWorkOrder(WorkOrder workOrder) {
        refreshWorkOrder(workOrder);
    }

    private void refreshWorkOrder(final WorkOrder workOrder) {
        // The progress dialog stays up until one of the two callbacks below dismisses it.
        showProgress("\u66f4\u65b0\u672c\u5730\u66f4\u6539\u5355\u4fe1\u606f...");
        Disposable disposable = getPresenter()
                .syncChangeOrders()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        dismissProgress();
                        // Success and failure both go on to loadUnfinishedOrders. A failed sync
                        // only reports the error and does not block scanning.
                        loadUnfinishedOrders(workOrder);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        dismissProgress();
                        handleError(throwable, "\u83b7\u53d6\u66f4\u6539\u5355\u4fe1\u606f\u5931\u8d25");
                        loadUnfinishedOrders(workOrder);
                    }
                });
        // Each subscription in this class is registered with getDisposable() in the same way.
        getDisposable().add(disposable);
    }

    /**
     * Opens the scan page and finishes this activity. Only SO_JIE_CARGO first asks the presenter
     * whether the device is online; every other origin passes false straight away.
     */
    private void openScanPage(final WorkOrder workOrder) {
        if (businessOrigin == BusinessOrigin.SO_JIE_CARGO) {
            showProgress("\u5224\u65ad\u7f51\u70b9\u662f\u5426\u9700\u8981\u672a\u5f55\u5355\u63d0\u9192...");
            Disposable disposable = getPresenter()
                    .isOnline()
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {
                            dismissProgress();
                            // The online flag reaches the scan page as given. If the check itself
                            // errors, the failure branch below passes false instead.
                            NoOrderScanActivity.start(getActivity(), workOrder, businessOrigin, aBoolean);
                            NoOrderInfoInputActivity.this.finish();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            dismissProgress();
                            NoOrderScanActivity.start(getActivity(), workOrder, businessOrigin, false);
                            NoOrderInfoInputActivity.this.finish();
                        }
                    });
            getDisposable().add(disposable);
        } else {
            NoOrderScanActivity.start(getActivity(), workOrder, businessOrigin, false);
            finish();
        }
    }

    // ************************ UI & Events ************************

    private void setListVisible(boolean isVisible) {
        // Only the list title is toggled; an empty adapter already leaves the list itself with no
        // rows.
        mListTitleView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Needs businessOrigin and siteRepository already set, because the title, the task label and
     * the site adapter are built from them.
     */
    private void initViews() {
        TitleBar titleBar = getTitleBar();
        titleBar.setCenterTextById(BusinessOrigin.getPageTitleResIdBy(businessOrigin));
        titleBar.addTextButtonById(R.string.back, 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTaskTypeView.setText(BusinessOrigin.getPreOrNextSiteBy(businessOrigin));
        siteAdapter = new SiteAutoCompleteAdapter(activity, siteRepository, businessOrigin);
        mSiteCodeInputView.requestFocus();
        // Site suggestions start after a single typed character.
        mSiteCodeInputView.setThreshold(1);
        mSiteCodeInputView.setSelectAllOnFocus(true);
        mSiteCodeInputView.setAdapter(siteAdapter);
        // A blank scan is ignored. Otherwise the field shows the normalized code and any earlier
        // validation error is cleared.
        etCarNumber.setOnScanListener(new EditTextScanner.OnScanListener() {
            @Override
            public void onScan(EditTextScanner editTextScanner, String s, boolean b) {
                if (StringUtils.isEmpty(s)) {
                    return;
                }
                etCarNumber.setText(ScanCodeUtils.normalizeScanCode(s));
                etCarNumber.setError(null);
            }
        });
        // 配置列表
        listAdapter = new ListAdapter(new ArrayList<WorkOrder>(0));
        // The adapter starts empty and is filled by loadWorkOrders from onStart.
        mListView.setAdapter(listAdapter);
        // Applies the same work-time and member checks as onClickForStart before handing the
        // chosen pending order to handleWorkOrder; an exception is only printed.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DistributionWorkTime distributionWorkTime = UserPrefs.getDistributionWorkTime();
                if (null == distributionWorkTime) {
                    ToastUtil.showToastCompat("\u5206\u62e8\u4f5c\u4e1a\u65f6\u95f4\u6709\u8bef", getActivity());
                    return;
                }
                // On a center-110 site, outside DAO_DEIIVERY, at least one member must be
                // registered for this user's shift; otherwise the member manager opens.
                if (needsMemberCheck()) {
                    long count = memberDao.countMembersInShift(UserPrefs.getUserId(), distributionWorkTime);
                    if (count < 1) {
                        ToastUtil.showToast(activity, R.string.add_member_first);
                        MemberManagerActivity.start(activity);
                        return;
                    }
                }
                try {
                    WorkOrder workOrder = (WorkOrder) listAdapter.getItem(position);
                    handleWorkOrder(workOrder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Selecting a suggestion triggers a remote check only for DSS_JIE_CARGO, and only when the
        // selected entry is a plain site. Other origins and site types accept the choice without a
        // check.
        mSiteCodeInputView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 接件时选择普通站点，需校验该站点是否在用
                BusinessOrigin businessOrigin = NoOrderInfoInputActivity.this.businessOrigin;
                SysSite site = siteAdapter.getSite(position);
                if (BusinessOrigin.DSS_JIE_CARGO == businessOrigin) {
                    if (!SysSite.isSite(site.getType())) {
                        return;
                    }
                    showProgress(R.string.text_loading);
                    Disposable disposable = getPresenter()
                            .getSiteStatus(site.getId())
                            .subscribeOn(getSchedulerProvider().io())
                            .observeOn(getSchedulerProvider().ui())
                            .subscribe(new Consumer<SiteStatusResp>() {
                                @Override
                                public void accept(SiteStatusResp siteStatusResp) {
                                    // Results arriving after isActivityAlive() turns false are
                                    // dropped, the progress dialog included.
                                    if (!isActivityAlive()) {
                                        return;
                                    }
                                    dismissProgress();
                                    // A disabled site is rejected by clearing the input, so
                                    // onClickForStart then finds no site and asks the user to
                                    // choose one.
                                    if (siteStatusResp.isDisabled()) {
                                        ToastUtils.showShort("\u8be5\u7ad9\u70b9\u672a\u5728\u7528\uff0c\u4e0d\u5141\u8bb8\u9009\u62e9");
                                        mSiteCodeInputView.setText(null);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    // A failed status lookup leaves the selection in place and
                                    // only closes the dialog.
                                    if (!isActivityAlive()) {
                                        return;
                                    }
                                    dismissProgress();
                                }
                            });
                    getDisposable().add(disposable);
                }
            }
        });
    }

    /**
     * Loads pickup failures before opening the scan page; the scan page opens whether or not the
     * load succeeds.
     */
    private void loadUnfinishedOrders(final WorkOrder workOrder) {
        // Unlike refreshWorkOrder, both callbacks here return early once the activity is no longer
        // alive, so in that case the scan page is not opened.
        showProgress("\u52a0\u8f7d\u63fd\u6536\u5931\u8d25\u6570\u636e\u4e2d...");
        getDisposable().add(getPresenter()
                .uploadOrderNumbers()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (!isActivityAlive()) {
                            return;
                        }
                        dismissProgress();
                        openScanPage(workOrder);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!isActivityAlive()) {
                            return;
                        }
                        dismissProgress();
                        openScanPage(workOrder);
                    }
                }));
    }

    /**
     * Refills the pending list with pinned virtual orders for this user and origin. If no shift
     * work time is stored, it returns and leaves the list as it was.
     */
    private void loadWorkOrders() {
        DistributionWorkTime distributionWorkTime = UserPrefs.getDistributionWorkTime();
        if (null == distributionWorkTime) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(distributionWorkTime.getFromTime());
        // The window starts one day before the shift start. For example, a shift from 08:00 on day
        // 10 to 08:00 on day 11 lists orders created from 08:00 on day 9.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        Date from = calendar.getTime();
        Date to = distributionWorkTime.getToTime();
        List<WorkOrder> orders = workOrderStore.listPinnedWorkOrders(businessOrigin, UserPrefs.getUserId(), from, to);
        // The title is hidden when no order matches.
        setListVisible(!orders.isEmpty());
        listAdapter.setItems(orders);
    }

    /**
     * True only on a center-110 site and for any origin other than DAO_DEIIVERY.
     */
    boolean needsMemberCheck() {
        return UserPrefs.isCenter110Site() && businessOrigin != BusinessOrigin.DAO_DEIIVERY;
    }

    /**
     * Validates in a fixed order and stops at the first failure, showing an error on the offending
     * field plus error feedback. The checks are: work time stored, members present, a known site,
     * not the user's own site, site type fits the origin, then the car code. The code is optional,
     * except that DSS_DAO_CARGO and DSS_FA_CARGO require it at a distribution center.
     */
    @OnClick(R.id.start)
    public void onClickForStart() {
        DistributionWorkTime distributionWorkTime = UserPrefs.getDistributionWorkTime();
        if (null == distributionWorkTime) {
            ToastUtil.showToastCompat("\u5206\u62e8\u4f5c\u4e1a\u65f6\u95f4\u6709\u8bef", getActivity());
            return;
        }

        if (needsMemberCheck()) {
            long count = memberDao.countMembersInShift(UserPrefs.getUserId(), distributionWorkTime);
            if (count < 1) {
                ToastUtil.showToast(activity, R.string.add_member_first);
                MemberManagerActivity.start(activity);
                return;
            }
        }
        // The site is resolved from the typed text through the adapter, so text that matches no
        // known site is rejected even without a suggestion click.
        SysSite site = siteAdapter.findSite(mSiteCodeInputView.getText().toString().trim());
        if (null == site) {
            UiUtils.showErrorOnView(mSiteCodeInputView, "\u8bf7\u9009\u62e9\u7ad9\u70b9");
            scanFeedback.playErrorFeedback();
            return;
        }

        // Scanning against the user's own site is refused.
        if (UserPrefs.getUserSiteId() == site.getId()) {
            UiUtils.showErrorOnView(mSiteCodeInputView, "\u8bf7\u52ff\u9009\u62e9\u5f53\u524d\u7ad9\u70b9");
            scanFeedback.playErrorFeedback();
            return;
        }


        // Line breaks left by a scanner are removed and letters are upper-cased before
        // classification.
        String carNumberInput = UiUtils.stripLineBreaks(etCarNumber.getText()).toUpperCase();
        boolean isCurrentSiteDC = SysSite.isDistributionCenter(UserPrefs.getUserSiteType());
        boolean isOtherSiteDC = SysSite.isDistributionCenter(site.getType());
        // Handover and pickup at site level (DSS_JIAO_CARGO, DSS_JIE_CARGO) cannot target a
        // distribution center.
        if (
                (BusinessOrigin.DSS_JIAO_CARGO == businessOrigin || BusinessOrigin.DSS_JIE_CARGO == businessOrigin) &&
                        (isOtherSiteDC)
                ) {
            UiUtils.showErrorOnView(mSiteCodeInputView, "\u6240\u9009\u7ad9\u70b9\u4e0e\u5f53\u524d\u64cd\u4f5c\u4e0d\u7b26");
            scanFeedback.playErrorFeedback();
            return;
        }
        String carCode = null;
        // An empty code leaves carCode null, and the null is passed on to the work-order lookup
        // and creation below.
        if (StringUtils.isEmpty(carNumberInput)) {
            if (BusinessOrigin.DSS_DAO_CARGO == businessOrigin || BusinessOrigin.DSS_FA_CARGO == businessOrigin) {
                if (isCurrentSiteDC) {
                    UiUtils.showErrorOnEdit(etCarNumber, "\u5230(\u53d1)\u4ef6\u8f66\u8f86\u7f16\u7801\u5fc5\u586b");
                    scanFeedback.playErrorFeedback();
                    return;
                }
            }
        } else {
            // A non-empty code must first classify as some routine car type, then match the
            // origin's narrower rule below.
            ScanCodeType scanCodeType = ScanCodeClassifier.classify(carNumberInput);
            if (! ScanCodeUtils.isRoutineCarType(scanCodeType)) {
                UiUtils.showErrorOnEdit(etCarNumber, "\u8f93\u5165\u7684\u7f16\u53f7\u4e0d\u7b26\u5408\u73ed\u8f66\u7f16\u7801\u89c4\u5219");
                scanFeedback.playErrorFeedback();
                return;
            }
            // The normalized form is written back to the field, so the user sees the value that is
            // stored.
            carCode = ScanCodeUtils.normalizeScanCode(carNumberInput);
            etCarNumber.setText(carCode);
            // For DSS_DAO_CARGO and DSS_FA_CARGO, only a distribution-center site restricts the
            // car type to trunk-line cars. At other sites any routine car code passes.
            if (BusinessOrigin.DSS_DAO_CARGO == businessOrigin || BusinessOrigin.DSS_FA_CARGO == businessOrigin) {
                // 当前站点为分拨中心时只允许干线车
                if (isCurrentSiteDC && !ScanCodeUtils.isDistributionCarAttendance(scanCodeType)) {
                    UiUtils.showErrorOnEdit(etCarNumber, "\u5230\u4ef6\u53d1\u4ef6\u626b\u63cf\uff0c\u53ea\u652f\u6301\u5e72\u7ebf\u8f66");
                    scanFeedback.playErrorFeedback();
                    return;
                }
            } else {
                // All other origins accept only site-level routine cars.
                if (! ScanCodeUtils.isSiteRoutineCarType(scanCodeType)) {
                    UiUtils.showErrorOnEdit(etCarNumber, "\u4ea4\u4ef6\u63a5\u4ef6\u626b\u63cf\uff0c\u53ea\u652f\u6301\u7f51\u70b9\u8f66");
                    scanFeedback.playErrorFeedback();
                    return;
                }
            }
        }
        // Matches an existing virtual order by origin, car code, site code, user and the current
        // shift's start and end. Repeated starts with the same inputs inside one shift reuse one
        // order.
        WorkOrder workOrder = workOrderStore.findVirtualWorkOrder(this.businessOrigin, carCode, site.getCode(), UserPrefs.getUserId(), distributionWorkTime.getFromTime(), distributionWorkTime.getToTime());
        if (null == workOrder) {
            workOrder = ScanCodeUtils.createSiteWorkOrder(this.businessOrigin, carCode, site);
            // An order that fails its own data check logs the user out rather than being saved.
            if (!workOrder.isDataOk()) {
                logoutWithMessage("\u5de5\u5355\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                return;
            }
            // Only a newly created order is saved; a found one is used as it is.
            workOrderStore.saveWorkOrder(workOrder);
        }
        // A finished order continues only after the user confirms. The cancel listener is empty,
        // so cancelling just closes the dialog.
        if (WorkOrderStatus.DONE == workOrder.getWorkOrderStatus()) {
            DialogInterface.OnClickListener onCancelClick = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
            // A final copy is needed because the dialog callback captures it while workOrder is
            // reassigned above.
            final WorkOrder finalWorkOrder = workOrder;

            DialogInterface.OnClickListener onOkClick = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handleWorkOrder(finalWorkOrder);
                }
            };

            UiUtils.showDialog(getActivity(), "\u8be5\u4efb\u52a1\u5df2\u7ecf\u7ed3\u675f\uff0c\u662f\u5426\u7ee7\u7eed\u64cd\u4f5c\uff1f", onOkClick, onCancelClick);
        } else {
            handleWorkOrder(workOrder);
        }
    }


    /**
     * Order matters here. The layout must be set before ButterKnife binds views, injection
     * supplies the presenter and schedulers used later, and the origin and local stores must exist
     * before initViews reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_no_order_info_input);

        getAppComponent().inject(this);

        setUnbinder(ButterKnife.bind(this));

        try {
            // A wrong extra type throws ClassCastException here, which is logged before finish()
            // is requested.
            businessOrigin = (BusinessOrigin) getIntent().getSerializableExtra("EXTRA_BUSINESS_ORIGIN");
        } catch (Exception e) {
            ErrorLogger.log(e);
            finish();
        }

        memberDao = new MemberDao(activity);

        siteRepository = new SysSiteDbSource(activity);

        scanFeedback = new SystemSoundPlayer(activity);

        workOrderStore = new WorkOrderRecordDao(activity);

        initViews();
    }


    /**
     * initViews gives focus to the site field. One second after each resume, focus moves to the
     * car-number field unless the activity is finishing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                etCarNumber.clearFocus();
                etCarNumber.requestFocus();
            }
        }, 1000);
    }

    /**
     * Reloading in onStart refreshes the pending list each time the activity becomes visible
     * again, for example on return from the member manager.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadWorkOrders();
    }


    /**
     * Lists WorkOrder rows using the item_virtual_work_order layout, one ViewHolder per row view.
     */
    public static class ListAdapter extends BaseListAdapter<WorkOrder> {


        public ListAdapter(List<WorkOrder> items) {
            super(items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated and its holder stored in the view's tag. Recycled rows
            // reuse the holder from that tag instead of looking up views again.
            if (null == convertView) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_virtual_work_order, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            WorkOrder order = getItem(position);

            // ------ Decorate view

            holder.mSiteNameView.setText(order.getPreOrNextSiteTitle() + order.getPreOrNextSiteName());
            // The creation time is shown as year/month/day hours:minutes in 24-hour form.
            holder.mCreateTimeView.setText(DateFormatter.formatMillis(order.getCreateTime().getTime(), "yyyy/MM/dd HH:mm"));
            holder.mVehicleCodeView.setText(order.getRoutineCarAttendanceCode());

            return convertView;
        }

        /**
         * Fields are filled by the generated ViewHolder binding when the constructor calls
         * ButterKnife.bind.
         */
        static class ViewHolder {
            @BindView(R.id.pre_or_next_site_name_tv)
            TextView mSiteNameView;
            @BindView(R.id.create_time)
            TextView mCreateTimeView;
            @BindView(R.id.routine_car_attendance_code_tv)
            TextView mVehicleCodeView;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
