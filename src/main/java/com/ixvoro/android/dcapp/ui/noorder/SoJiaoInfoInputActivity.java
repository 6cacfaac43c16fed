/*
 * Collects a destination site and a task code, which is required only in some cases, then finds or
 * creates a work order and hands it to the no-order scan screen. onCreate loads the task list in
 * the background and groups it by hub code. That grouping feeds both the task-code suggestions and
 * the task-code check in onClickForStart. Starting, from the button or from a pinned order in the
 * list, runs a fixed chain: change-order sync, pending upload, online check, then
 * NoOrderScanActivity opens and this screen finishes. Apart from the liveness checks in
 * loadPendingUpload, each step moves on even when its call fails.
 */
package com.ixvoro.android.dcapp.ui.noorder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

import app.util.SystemSoundPlayer;
import app.util.UiUtils;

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
import com.ixvoro.android.dcapp.data.enums.WorkOrderStatus;
import com.ixvoro.android.dcapp.data.network.bean.DistributionWorkTime;
import com.ixvoro.android.dcapp.data.network.bean.SiteJob;
import com.ixvoro.android.dcapp.helper.ScanCodeUtils;
import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.ixvoro.android.dcapp.scan.DateFormatter;
import com.ixvoro.android.dcapp.scan.StringUtils;
import com.ixvoro.android.dcapp.ui.MemberManagerActivity;
import com.ixvoro.android.dcapp.ui.base.BaseListAdapter;
import com.ixvoro.android.dcapp.ui.base.TitleBarActivity;
import com.ixvoro.android.dcapp.ui.weight.EditTextScanner;
import com.ixvoro.android.dcapp.ui.weight.EmptyTextWatcher;
import com.ixvoro.android.dcapp.ui.weight.SiteJobAdapter;
import com.ixvoro.android.v5.v5comm.Views.AutoCompleteTextViewScanner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 无单交接信息录入：选择站点和任务单号后进入无单扫描
 */
public class SoJiaoInfoInputActivity extends TitleBarActivity {
    @BindView(R.id.site_code_input)
    AutoCompleteTextViewScanner mSiteCodeInputView;
    @BindView(R.id.dialog_cargo_selector_cargo_number)
    EditTextScanner etCarNumber;
    @BindView(R.id.list_title)
    TextView mListTitleView;
    @BindView(R.id.list_view)
    ExpandedListView mListView;
    @BindView(R.id.task_type)
    TextView mTaskTypeView;
    @BindView(R.id.ivClearSite)
    ImageView ivClearSite;
    @BindView(R.id.ivClearCode)
    ImageView ivClearCode;
    private WorkOrderRecordDao workOrderRepo;
    /**
     * Read from the intent extra in onCreate. It selects the page title, the dispatch type, which
     * pinned orders are listed, whether members are checked and which task-code rule applies.
     */
    BusinessOrigin origin;
    private MemberDao memberChecker;
    private ListAdapter listAdapter;
    private SysSiteDbSource siteDbSource;
    private SystemSoundPlayer feedbackPlayer;
    private SiteAutoCompleteAdapter siteAdapter;
    private SiteJobAdapter carNumberAdapter;
    /**
     * The full task list from a successful load. It stays null until then, which the scan and
     * focus handlers check before using it.
     */
    private List<SiteJob> siteJobs;
    /**
     * The same jobs keyed by hub code, filled in loadNextSiteInfo. Looking up a site's code
     * returns that site's jobs, or null if it has none.
     */
    private HashMap<String, List<SiteJob>> jobsByHubCode = new HashMap<>();
    // 当前输入站点下的任务单集合 (siteJobs子集)
    private List<SiteJob> matchedJobs = new ArrayList<>();

    /**
     * The origin goes in as a Serializable extra under the same key that onCreate reads back.
     */
    public static void start(Activity activity, BusinessOrigin origin) {
        Intent intent = new Intent(activity, SoJiaoInfoInputActivity.class);
        intent.putExtra("EXTRA_BUSINESS_ORIGIN", origin);
        activity.startActivity(intent);
    }

    /**
     * Entry to the start chain. Both the list click and onClickForStart call it, and the chain
     * ends in openNoOrderScan.
     */
    private void processWorkOrder(WorkOrder workOrder) {
        // 更新本地更改单信息
        updateLocalOrder(workOrder);
    }

    /**
     * Last step of the chain. The Boolean from isOnline is passed to the scan screen as its
     * reminder flag, and false is passed on error, so the scan screen opens and this activity
     * finishes either way.
     */
    private void openNoOrderScan(final WorkOrder workOrder) {
        showProgress("判断网点是否需要未录单提醒...");
        Disposable subscription = getPresenter().isOnline()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean needsMissingOrderRecording) {
                                   dismissProgress();
                                   NoOrderScanActivity.start(getActivity(), workOrder, origin, needsMissingOrderRecording);
                                   finish();
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {
                                   dismissProgress();
                                   NoOrderScanActivity.start(getActivity(), workOrder, origin, false);
                                   finish();
                               }
                           }
                );
        getDisposable().add(subscription);
    }

    private void continueWithOrder(WorkOrder workOrder) {
        openNoOrderScan(workOrder);
    }

    private void setListTitleVisible(boolean visible) {
        if (visible) {
            mListTitleView.setVisibility(View.VISIBLE);
        } else {
            mListTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds matchedJobs from the site text. A known site gives only that hub's jobs; otherwise
     * every job is shown, or none before the list loads. For example, with H1:[A,B] and H2:[C],
     * typing H2's site name gives [C] and clearing the field gives [A,B,C].
     */
    private void refreshCarNumberSuggestions() {
        // 更新匹配集合数据
        matchedJobs.clear();
        String siteName = mSiteCodeInputView.getText().toString().trim();
        SysSite site = siteAdapter.findSite(siteName);
        if (site == null) {
            // 未匹配到站点，显示所有任务单号
            if (siteJobs != null) {
                matchedJobs.addAll(siteJobs);
            }
        } else {
            // 匹配到站点，显示该站点的任务单号
            List<SiteJob> jobForDeSite = jobsByHubCode.get(site.getCode());
            if (jobForDeSite != null) {
                matchedJobs.addAll(jobForDeSite);
            }
        }
        // 刷新数据展示到adapter中
        carNumberAdapter.setJobs(matchedJobs);
    }

    /**
     * First step of the chain. The error branch reports the failure and still calls
     * loadPendingUpload, so a failed sync does not stop the start.
     */
    private void updateLocalOrder(final WorkOrder workOrder) {
        showProgress("更新本地更改单信息...");
        Disposable subscription = getPresenter().syncChangeOrders()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean aBoolean) {
                                   dismissProgress();
                                   loadPendingUpload(workOrder);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {
                                   dismissProgress();
                                   handleError(throwable, "获取更改单信息失败");
                                   loadPendingUpload(workOrder);
                               }
                           }
                );
        getDisposable().add(subscription);
    }

    /**
     * Needs origin and siteDbSource set first. siteAdapter is created here, and every later
     * handler that calls findSite depends on it.
     */
    private void initViews() {
        TitleBar toolbar = getTitleBar();
        toolbar.setCenterTextById(BusinessOrigin.getPageTitleResIdBy(origin));
        toolbar.addTextButtonById(R.string.back, 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 任务类型
        mTaskTypeView.setText(BusinessOrigin.getPreOrNextSiteBy(origin));

        // 站点选择
        siteAdapter = new SiteAutoCompleteAdapter(activity, siteDbSource, origin);
        mSiteCodeInputView.requestFocus();
        // A threshold of 1 shows suggestions after a single typed character.
        mSiteCodeInputView.setThreshold(1);
        mSiteCodeInputView.setSelectAllOnFocus(true);
        mSiteCodeInputView.setAdapter(siteAdapter);
        ivClearSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSiteCodeInputView.setText(null);
                // Clearing the site widens the suggestions back to every loaded job.
                refreshCarNumberSuggestions();
            }
        });
        ivClearCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etCarNumber.setText(null);
            }
        });

        etCarNumber.setOnScanListener(new EditTextScanner.OnScanListener() {
            @Override
            public void onScan(EditTextScanner editText, String code, boolean containsBreaks) {
                if (!StringUtils.isEmpty(code)) {
                    // The code is normalized before it is shown and looked up. The site name is
                    // filled in only when the normalized code equals a job's full code; short
                    // codes are not matched here.
                    code = ScanCodeUtils.normalizeScanCode(code);
                    etCarNumber.setText(code);
                    if (siteJobs != null) {
                        for (SiteJob item : siteJobs) {
                            if (code.equals(item.getCode())) {
                                mSiteCodeInputView.setText(item.getHubName());
                                break;
                            }
                        }
                    }
                    etCarNumber.setError(null);
                }
            }
        });

        // 扫描数据
        listAdapter = new ListAdapter(new ArrayList<WorkOrder>(0));
        mListView.setAdapter(listAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Repeats the shift and member checks from onClickForStart, so a pinned order
                // cannot skip them.
                DistributionWorkTime workTime = UserPrefs.getDistributionWorkTime();
                if (workTime == null) {
                    ToastUtil.showToastCompat("分拨作业时间有误", getActivity());
                    return;
                }

                if (isMemberCheckRequired()) {
                    long count = memberChecker.countMembersInShift(UserPrefs.getUserId(), workTime);
                    if (count < 1) {
                        ToastUtil.showToast(activity, R.string.add_member_first);
                        MemberManagerActivity.start(activity);
                        return;
                    }
                }

                // Exceptions from the item lookup or from starting the chain are only printed, and
                // the screen stays as it was.
                try {
                    WorkOrder workOrder = listAdapter.getItem(position);
                    processWorkOrder(workOrder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 任务单号选择
        carNumberAdapter = new SiteJobAdapter(activity);
        etCarNumber.setThreshold(1);
        etCarNumber.setSelectAllOnFocus(true);
        etCarNumber.setAdapter(carNumberAdapter);
        etCarNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Suggestions are recomputed on every focus gain so they follow the current site
                // text. The dropdown opens only when at least one job matches.
                if (hasFocus) {
                    if (siteJobs != null) {
                        refreshCarNumberSuggestions();
                        if (matchedJobs.size() == 0) {
                            return;
                        }
                        etCarNumber.showDropDown();
                    }
                }
            }
        });
        etCarNumber.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter's displayed list, not matchedJobs, because position
                // refers to the rows actually shown. Picking a job also fills in its hub name as
                // the site.
                SiteJob job = carNumberAdapter.getDisplayedJobs().get(position);
                etCarNumber.setText(job.getCode());
                mSiteCodeInputView.setText(job.getHubName());
                mSiteCodeInputView.setError(null);
                etCarNumber.setError(null);
            }
        });

        // 站点清除事件监听
        mSiteCodeInputView.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the field holds text; the same rule applies
                // to the task-code field below.
                ivClearSite.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
        etCarNumber.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivClearCode.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });


    }

    /**
     * Both callbacks return early when isActivityAlive() is false, leaving the progress dialog
     * showing and not proceeding.
     */
    private void loadPendingUpload(final WorkOrder workOrder) {
        showProgress("加载揽收失败数据中...");
        getDisposable().add(getPresenter().uploadOrderNumbers()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean result) {
                                   if (!isActivityAlive()) {
                                       return;
                                   }

                                   dismissProgress();
                                   continueWithOrder(workOrder);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {
                                   if (!isActivityAlive()) {
                                       return;
                                   }

                                   dismissProgress();
                                   continueWithOrder(workOrder);
                               }
                           }
                ));
    }

    // 加载下一站和任务单号信息
    private void loadNextSiteInfo() {
        showProgress("获取下一站和任务单号信息...");
        // The dispatch type derived from origin selects which jobs the presenter returns.
        Disposable subscription = getPresenter().listSiteJobs(BusinessOrigin.getDispatchType(origin))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<List<SiteJob>>() {
                               @Override
                               public void accept(List<SiteJob> siteJobs) {
                                   dismissProgress();
                                   SoJiaoInfoInputActivity.this.siteJobs = siteJobs;

                                   // 任务单号按站点进行分组，存储到内存中
                                   for (SiteJob siteJob : siteJobs) {
                                       String siteCode = siteJob.getHubCode();
                                       List<SiteJob> jobForSite = jobsByHubCode.get(siteCode);
                                       if (jobForSite == null) {
                                           jobForSite = new ArrayList<>();
                                       }
                                       jobForSite.add(siteJob);
                                       jobsByHubCode.put(siteCode, jobForSite);
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {
                                   dismissProgress();
                                   // On failure siteJobs stays null, so no suggestions appear and
                                   // the required task-code check rejects every code.
                                   handleError(throwable, "获取下一站和任务单号信息失败, 请重试");
                               }
                           }
                );
        getDisposable().add(subscription);
    }

    /**
     * Lists pinned orders for this origin and user over a window that starts one day before the
     * shift start. A shift from 08:00 on day D to 08:00 on day D+1 is queried from 08:00 on day
     * D-1. Without a shift time the method returns and leaves the list unchanged.
     */
    private void loadWorkOrderList() {
        DistributionWorkTime workTime = UserPrefs.getDistributionWorkTime();
        if (workTime == null) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(workTime.getFromTime());
        calendar.add(Calendar.DATE, -1);
        Date fromTime = calendar.getTime();
        Date toTime = workTime.getToTime();

        List<WorkOrder> workOrders = workOrderRepo.listPinnedWorkOrders(origin, UserPrefs.getUserId(), fromTime, toTime);
        setListTitleVisible(!workOrders.isEmpty());
        listAdapter.setItems(workOrders);
    }

    /**
     * Members are checked only at a center site, and never for the DAO_DEIIVERY origin.
     */
    boolean isMemberCheckRequired() {
        return UserPrefs.isCenter110Site() && origin != BusinessOrigin.DAO_DEIIVERY;
    }

    /**
     * Validates in order: shift time, members, a known site, not the user's own site, then the
     * task code where required. It stops with a message and error sound at the first failure, then
     * finds or creates the order.
     */
    @OnClick(R.id.start)
    public void onClickForStart() {
        DistributionWorkTime workTime = UserPrefs.getDistributionWorkTime();
        if (workTime == null) {
            ToastUtil.showToastCompat("分拨作业时间有误", getActivity());
            return;
        }

        // 判断成员
        if (isMemberCheckRequired()) {
            long count = memberChecker.countMembersInShift(UserPrefs.getUserId(), workTime);
            if (count < 1) {
                ToastUtil.showToast(activity, R.string.add_member_first);
                MemberManagerActivity.start(activity);
                return;
            }
        }

        // 站点判断
        String siteName = mSiteCodeInputView.getText().toString().trim();
        SysSite site = siteAdapter.findSite(siteName);
        if (site == null) {
            UiUtils.showErrorOnView(mSiteCodeInputView, "请选择站点");
            feedbackPlayer.playErrorFeedback();
            return;
        }
        // 不允许选择当前站点
        if (UserPrefs.getUserSiteId() == site.getId().longValue()) {
            UiUtils.showErrorOnView(mSiteCodeInputView, "请勿选择当前站点");
            feedbackPlayer.playErrorFeedback();
            return;
        }

        // Line breaks are removed and the code is upper-cased, so a scanned "ab12" followed by a
        // newline becomes "AB12".
        String workOrderCode = UiUtils.stripLineBreaks(etCarNumber.getText()).toUpperCase();
        boolean isCenterSite = SysSite.isDistributionCenter(site.getType());
        // A task code is required for SO_JIAO_CARGO to a distribution center whose name lacks the
        // literal in the check, and for SO_JIE_CARGO when the user's site name contains "TE". In
        // every other case any text, even empty, is accepted.
        if ((origin == BusinessOrigin.SO_JIAO_CARGO && isCenterSite && !site.getName().contains("集配站"))
                || (origin == BusinessOrigin.SO_JIE_CARGO && UserPrefs.getUserSiteName().contains("TE"))) {
            if (TextUtils.isEmpty(workOrderCode)) {
                UiUtils.showErrorOnView(etCarNumber, "请填写任务单号/短码");
                feedbackPlayer.playErrorFeedback();
                return;
            } else {
                // 任务单号须为该站点的系统派车任务单号，可按单号或短码匹配
                List<SiteJob> siteJobs = jobsByHubCode.get(site.getCode());
                // The input may be a short code or a full code, and a match on either replaces
                // workOrderCode with the full code. For example, short code S7 of job T100 becomes
                // T100.
                String tempWOrkOrderCode = workOrderCode;
                boolean hasFound = false;
                if (siteJobs != null) {
                    for (SiteJob item : siteJobs) {
                        if (tempWOrkOrderCode.equals(item.getShortCode()) || tempWOrkOrderCode.equals(item.getCode())) {
                            workOrderCode = item.getCode();
                            hasFound = true;
                            break;
                        }
                    }
                }
                if (!hasFound) {
                    UiUtils.showErrorOnView(etCarNumber, "任务单号非系统派车任务单号，请先派车并填入");
                    feedbackPlayer.playErrorFeedback();
                    return;
                }
            }
        }

        // 查找或创建工单
        WorkOrder workOrder = workOrderRepo.findVirtualWorkOrder(origin,
                workOrderCode, site.getCode(), UserPrefs.getUserId(), workTime.getFromTime(), workTime.getToTime());
        if (workOrder == null) {
            workOrder = ScanCodeUtils.createSiteWorkOrder(origin, workOrderCode, site);
            if (!workOrder.isDataOk()) {
                logoutWithMessage("工单数据异常，请重新登录");
                return;
            }
            workOrderRepo.saveWorkOrder(workOrder);
        }

        // 任务已结束时需确认后继续
        if (WorkOrderStatus.DONE == workOrder.getWorkOrderStatus()) {
            DialogInterface.OnClickListener canceled = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            };

            final WorkOrder finWorkOrder = workOrder;
            DialogInterface.OnClickListener confirmed = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    processWorkOrder(finWorkOrder);
                }
            };

            UiUtils.showDialog(getActivity(), "该任务已经结束，是否继续操作？", confirmed, canceled);
        } else {
            processWorkOrder(workOrder);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_so_jiao_info_input);
        getAppComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));

        try {
            this.origin = (BusinessOrigin) getIntent().getSerializableExtra("EXTRA_BUSINESS_ORIGIN");
        } catch (Exception ex) {
            Timber.e(ex);
            finish();
        }

        this.memberChecker = new MemberDao(activity);
        this.siteDbSource = new SysSiteDbSource(activity);
        this.feedbackPlayer = new SystemSoundPlayer(activity);
        this.workOrderRepo = new WorkOrderRecordDao(activity);

        // Jobs load in the background while initViews wires the form. Handlers that need the jobs
        // check siteJobs for null until the load succeeds.
        loadNextSiteInfo();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloaded on every onStart, so the list shows the stored orders each time the screen
        // becomes visible.
        loadWorkOrderList();
    }

    /**
     * Rows of pinned work orders. Each row shows the site title and name, the creation time as
     * yyyy/MM/dd HH:mm, and the vehicle attendance code.
     */
    public static class ListAdapter extends BaseListAdapter<WorkOrder> {

        public ListAdapter(List<WorkOrder> workOrders) {
            super(workOrders);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder cell;
            // Recycled rows reuse the ViewHolder stored in the tag, so view lookups happen only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_virtual_work_order, null);
                cell = new ViewHolder(convertView);
                convertView.setTag(cell);
            } else {
                cell = (ViewHolder) convertView.getTag();
            }

            WorkOrder workOrder = getItem(position);
            cell.mSiteNameView.setText(workOrder.getPreOrNextSiteTitle() + workOrder.getPreOrNextSiteName());
            cell.mCreateTimeView.setText(DateFormatter.formatMillis(workOrder.getCreateTime().getTime(), "yyyy/MM/dd HH:mm"));
            cell.mVehicleCodeView.setText(workOrder.getRoutineCarAttendanceCode());
            return convertView;
        }

        /**
         * Its fields are filled by Butter Knife in the constructor, through the generated binding
         * class.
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
