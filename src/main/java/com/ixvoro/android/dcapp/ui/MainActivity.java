/*
 * Builds the main screen after login: a title bar showing the site name, a Wi‑Fi warning icon, a
 * settings button and a pending‑upload counter, plus a grid of function menus loaded for the
 * current user. onCreate sets up helpers, builds the views, starts the upload service and fetches
 * two switch settings, then requests the menu list; the answer comes back through
 * callStatusChanged, which routes by tag into updateMenuList. Grid clicks go through
 * handleMenuItem, which maps menu ids to screens, some only after a server ping succeeds. The
 * upload service calls back into uploadingInfoChanged to refresh the counter until onDestroy
 * detaches it.
 */
package com.ixvoro.android.dcapp.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;


import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.app.widget.TitleBar;
import com.ixvoro.android.dcapp.exception.ApiException;
import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.ixvoro.android.dcapp.scan.StringUtils;
import com.ixvoro.android.dcapp.data.enums.BusinessOrigin;
import com.ixvoro.android.dcapp.data.network.base.BestResponse;
import com.ixvoro.android.dcapp.data.network.base.ServiceCallStatusHandlerI;
import com.ixvoro.android.dcapp.data.network.base.UploadingStatusHandlerI;
import com.ixvoro.android.dcapp.data.network.bean.DistributionWorkTime;
import com.ixvoro.android.dcapp.data.network.bean.SysCodeInfoVo;
import com.ixvoro.android.dcapp.data.network.bean.SysMenu;
import com.ixvoro.android.dcapp.data.old.WorkOrderDbSourceOld;
import com.ixvoro.android.dcapp.service.UploadService;
import com.ixvoro.android.dcapp.cache.MemberDao;
import com.ixvoro.android.dcapp.cache.UserMenuDao;
import com.ixvoro.android.dcapp.cache.WorkOrderRecordDao;
import com.ixvoro.android.dcapp.remote.MenuService;
import com.ixvoro.android.dcapp.ui.base.TitleBarActivity;
import com.ixvoro.android.dcapp.ui.delivery.DelayScanActivity;
import com.ixvoro.android.dcapp.ui.delivery.DeliveryScanActivity;
import com.ixvoro.android.dcapp.ui.noorder.NoOrderInfoInputActivity;
import com.ixvoro.android.dcapp.ui.noorder.SoJiaoInfoInputActivity;
import com.ixvoro.android.dcapp.ui.rollcontainer.RollContainerMenuActivity;
import com.ixvoro.android.dcapp.ui.setting.SettingActivity;
import com.ixvoro.android.dcapp.ui.workorder.WorkOrdersActivity;

import app.util.UiUtils;
import ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class MainActivity extends TitleBarActivity implements UploadingStatusHandlerI, ServiceCallStatusHandlerI {

    private GridView functionMenuGrid;

    private MenuService menuService;

    private TextView titleText;

    private Button uploadButton;

    private ImageView wifiIcon;

    /**
     * Backing list for the grid adapter; it starts empty and updateMenuList refills it in place,
     * so the adapter must read it rather than hold its own copy.
     */
    private List<SysMenu> menus;

    private FunctionMenuAdapter menuAdapter;

    /**
     * Created in onCreate, so it is tied to the main thread's looper and lets uploadingInfoChanged
     * move its UI work onto that thread.
     */
    private Handler handler;

    /**
     * Time in milliseconds of the last accepted grid click; starting at 0 means the first click is
     * always accepted, since the current time is far larger than the gap.
     */
    private long lastClickTime = 0;

    private MemberDao memberDao;

    /**
     * Must run after menuService, memberDao and handler exist, because the adapter, the upload
     * callback and the counter refresh use them.
     */
    private void initViews() {
        TitleBar bar = getTitleBar();
        bar.addTextButtonById(R.string.setting, 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });

        String siteName = UserPrefs.getUserSiteName();
        View centerView = createTitleCenterView(siteName);
        bar.setCenterView(centerView);
        updateWifiIcon();

        // The upload button starts with empty text; uploadingInfoChanged later sets its text to
        // the pending count and hides it when that count is zero.
        uploadButton = bar.addTextButton("", 2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UploadService.class);
                startService(intent);
            }
        });
        Drawable drawable = getResources().getDrawable(R.drawable.new_alert32);
        uploadButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        functionMenuGrid = findViewById(R.id.function_menu);
        menus = new ArrayList<>();
        menuAdapter = new FunctionMenuAdapter();
        functionMenuGrid.setAdapter(menuAdapter);
        functionMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getView stores each row's SysMenu as the view tag, so the clicked item is read
                // from the view rather than from the position argument.
                SysMenu menu = (SysMenu) view.getTag();
                handleMenuItem(menu);
            }
        });

        // 开启上传服务
        startService(new Intent(activity, UploadService.class));
        // 设置在线上传状态的回调接口
        UploadService.getInstance().uploadingStatusHandler = this;
        //获取一件扫发信息
        loadBatchSweepNum();
        loadSwitchConfig();
    }

    /**
     * 获取一件扫发开关
     */
    private void loadSwitchConfig() {
        // Reads the SWITCH code list and stores the BATCH_SWEEP entry's value as an int in
        // UserPrefs; entries with other codes are ignored, and an empty or null list leaves the
        // stored value unchanged.
        showProgress("获取一件扫发信息...");
        Disposable disposable = getPresenter().listSysCodeInfo("SWITCH")
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<List<SysCodeInfoVo>>() {
                    @Override
                    public void accept(List<SysCodeInfoVo> list) {
                        dismissProgress();
                        if (CollectionUtils.isNotEmpty(list)) {
                            for (SysCodeInfoVo vo : list) {
                                if ("BATCH_SWEEP".equals(vo.getCode())) {
                                    UserPrefs.setBatchSweepSwitch(Integer.parseInt(vo.getVal()));
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        dismissProgress();
                        handleError(throwable, "获取获取一件扫发信息失败");
                    }
                });
        // Adding the subscription to the shared disposable container lets the base activity cancel
        // it along with the others.
        getDisposable().add(disposable);
    }

    /**
     * Lays out the site name and a Wi‑Fi icon side by side and keeps both views in fields so
     * updateWifiIcon can change the icon later.
     */
    private View createTitleCenterView(String siteName) {
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER);

        titleText = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_title_bar_center_text, container, false);
        titleText.setText(siteName);
        // Site names longer than 10 characters get a smaller 17sp font so they fit in the title
        // bar.
        if (StringUtils.isNotBlank(siteName) && siteName.length() > 10) {
            titleText.setTextSize(17.0F);
        }

        wifiIcon = new ImageView(this);
        wifiIcon.setImageResource(R.drawable.ic_wifi_off);
        // The icon is 22dp square with a 4dp left margin, converted to pixels by screen density;
        // at density 2.0 that gives a 44px square and an 8px margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (22 * getResources().getDisplayMetrics().density));
        lp.leftMargin = (int) (4 * getResources().getDisplayMetrics().density);

        container.addView(titleText);
        container.addView(wifiIcon, lp);

        return container;
    }

    /**
     * 获取扫描次数信息
     */
    private void loadBatchSweepNum() {
        // Same request pattern as loadSwitchConfig but for BATCH_SWEEP_NUM, storing its value as
        // the batch sweep count; only entries whose code matches are used.
        showProgress("获取一件扫发信息...");
        Disposable disposable = getPresenter().listSysCodeInfo("BATCH_SWEEP_NUM")
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui()).subscribe(new Consumer<List<SysCodeInfoVo>>() {
                    @Override
                    public void accept(List<SysCodeInfoVo> sysCodeInfoVos) {
                        dismissProgress();
                        if (CollectionUtils.isNotEmpty(sysCodeInfoVos)) {
                            for (SysCodeInfoVo vo : sysCodeInfoVos) {
                                if ("BATCH_SWEEP_NUM".equals(vo.getCode())) {
                                    UserPrefs.setBatchSweepNum(Integer.parseInt(vo.getVal()));
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        dismissProgress();
                        handleError(throwable, "获取获取一件扫发信息失败");
                    }
                });
        getDisposable().add(disposable);
    }

    /**
     * Offline logins ask MenuService for the filtered offline menu list, online logins for the
     * server list; the string passed is the tag that callStatusChanged uses to tell the two
     * answers apart.
     */
    private void requestMenu() {
        LoadingDialog.showLoading(activity, "获取用户菜单...");
        if (UserPrefs.isOfflineLogin()) {
            menuService.loadFilteredMenus(activity, this, "getOffLineMenuForUser", UserPrefs.getUserId());
        } else {
            menuService.loadMenuByUserId(activity, this, "getMenuForUser", UserPrefs.getUserId());
        }
    }

    private void showLogoutDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.tip_logout)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming ends the session through the base activity's logout; the
                        // dialog cannot be cancelled by tapping outside, only by its buttons.
                        logout(true);
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
    }

    /**
     * Shows the alert only when NetworkUtils reports no connection; with a connection it returns
     * at once, so onResume can call it every time.
     */
    private void showNoNetworkAlert() {
        boolean network = NetworkUtils.isConnected();
        if (network) return;

        new AlertDialog.Builder(this)
                .setTitle(R.string.no_network_alert_title)
                .setMessage(R.string.no_network_alert_message)
                .setPositiveButton(R.string.text_confirm, null)
                .setCancelable(true)
                .show();
    }

    private void updateWifiIcon() {
        // The icon field stays null until createTitleCenterView has run, so this guard keeps calls
        // made before that from failing.
        if (wifiIcon == null) return;

        boolean network = NetworkUtils.isConnected();
        // The icon is a warning, so it is visible only while offline and gone when connected.
        wifiIcon.setVisibility(network ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Injection comes before initViews because the presenter and scheduler provider it
        // supplies are used by the requests started there.
        getAppComponent().inject(this);

        setUnbinder(ButterKnife.bind(this));
        handler = new Handler();
        menuService = new MenuService();
        memberDao = new MemberDao(activity);

        initViews();
        // 请求用户功能菜单
        requestMenu();
    }

    @Override
    protected void onDestroy() {
        //取消上传的回调
        UploadService.getInstance().uploadingStatusHandler = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the main screen asks to log out instead of finishing the activity; returning
        // true consumes the key so the default back action never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键注销登录
            showLogoutDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        // Each return to this screen refreshes the pending count, the Wi‑Fi icon and the grid, so
        // changes made in other screens show up, such as the member count on menu 637.
        uploadingInfoChanged();
        updateWifiIcon();
        showNoNetworkAlert();
        menuAdapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * May be called by the upload service from outside the main thread, so all work is posted to
     * the handler, which runs it on the main thread.
     */
    @Override
    public void uploadingInfoChanged() {
        AppUtils.isAppForeground();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                //汇总三个表中未上传的记录数
                long count = new WorkOrderDbSourceOld(MainActivity.this.activity).getCountOfNotUpload();
                count += new WorkOrderRecordDao(getActivity()).countPendingUploadRecords();
                count += new MemberDao(MainActivity.this.activity).countReadyMembers();

                uploadButton.setText(String.format("%d", count));
                // A zero count makes the button invisible rather than gone, so the other title bar
                // buttons keep their places.
                if (count == 0) {
                    uploadButton.setVisibility(View.INVISIBLE);
                } else {
                    uploadButton.setVisibility(View.VISIBLE);
                }
            }
        };
        handler.post(run);
    }

    /**
     * Grid adapter over the menus field; each cell shows the menu name and carries the SysMenu as
     * its tag for the click listener.
     */
    class FunctionMenuAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public FunctionMenuAdapter() {
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return menus.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the menu; callers that need the SysMenu read the
            // view tag instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Reuses a recycled cell when the grid offers one and inflates a new one only when it
            // does not.
            if (view == null) {
                view = inflater.inflate(R.layout.function_menu_item, null);
            }

            SysMenu menu = menus.get(position);
            TextView nameText = view.findViewById(R.id.name);
            view.setTag(menu);

            String name = menu.getName();
            // Menu 637 gets a count in brackets from memberDao for the current user and stored
            // work time, for example "name(3)"; with no stored work time the plain name is shown.
            if (637 == menu.getId().intValue()) {
                DistributionWorkTime workTime = UserPrefs.getDistributionWorkTime();
                if (workTime != null) {
                    name = name + "(" + memberDao.countMembersInShift(UserPrefs.getUserId(), workTime) + ")";
                }
            }
            nameText.setText(name);

            return view;
        }
    }

    @Override
    public void callStatusChanged(Boolean result, String msg, Object object, String tag) {
        // The loading dialog is dismissed for every answer, whatever its tag or result.
        LoadingDialog.dismissLoading();
        // A non‑empty message is shown in an alert whose button finishes the activity; if the call
        // failed it stops here, if it succeeded the menu handling below still runs.
        if (!TextUtils.isEmpty(msg)) {
            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            };
            UiUtils.showAlertOnMainThread(activity, msg, clickListener);
            if (!result.booleanValue()) {
                return;
            }
        }

        if ("getMenuForUser".equals(tag)) {
            // A failed call with no message reaches this point and leaves the grid as it is.
            if (!result) return;

            BestResponse response = (BestResponse) object;
            List<SysMenu> remoteList = response.getResponseDataList();
            // A non‑empty list is saved as this user's menus in UserMenuDao before it is shown; an
            // empty list means no menus were assigned, and the alert's button closes the screen.
            if (remoteList.size() != 0) {
                UserMenuDao menuDao = new UserMenuDao(activity);
                menuDao.replaceUserMenus(remoteList, UserPrefs.getUserId());

                List<SysMenu> list = new ArrayList<>();
                for (SysMenu menu : remoteList) list.add(menu);
                updateMenuList(list);
            } else {
                UiUtils.showAlertOnMainThread(activity, "没有分配任何菜单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }


        } else if ("getOffLineMenuForUser".equals(tag)) {
            // Offline answers are handled like online ones: saved, shown, or closed with the same
            // alert when empty.
            if (!result) return;

            BestResponse response = (BestResponse) object;
            List<SysMenu> remoteList = response.getResponseDataList();
            if (remoteList.size() != 0) {
                UserMenuDao menuDao = new UserMenuDao(activity);
                menuDao.replaceUserMenus(remoteList, UserPrefs.getUserId());
                updateMenuList(remoteList);
            } else {
                UiUtils.showAlertOnMainThread(activity, "没有分配任何菜单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Clears and refills the shared list, dropping menu 630, then tells the adapter to redraw; a
     * list holding only 630 leaves the grid empty.
     */
    private void updateMenuList(List<SysMenu> newMenus) {
        menus.clear();
        for (SysMenu menu : newMenus) {
            // 菜单 630 不在主页面显示
            if (menu.getId().longValue() == 630L) {
                continue;
            }
            menus.add(menu);
        }
        menuAdapter.notifyDataSetChanged();
    }

    private void handleMenuItem(SysMenu menu) {
        // 跳过过快的点击
        final long DOUBLE_CLICK_GAP = 500;
        long now = System.currentTimeMillis();
        if (now - lastClickTime < DOUBLE_CLICK_GAP) {
            return;
        } else {
            lastClickTime = now;
        }

        // Each known id opens one screen, some with a BusinessOrigin to choose the work type;
        // 66012 and 66013 first ping the server, 639 shows the logout prompt, and any other id
        // does nothing.
        int menuId = menu.getId().intValue();
        if (menuId == 631) {
            WorkOrdersActivity.start(activity, BusinessOrigin.DSS_JIAO_CARGO);
        } else if (menuId == 634) {
            WorkOrdersActivity.start(activity, BusinessOrigin.DSS_JIE_CARGO);
        } else if (menuId == 632) {
            WorkOrdersActivity.start(activity, BusinessOrigin.DSS_FA_CARGO);
        } else if (menuId == 633) {
            WorkOrdersActivity.start(activity, BusinessOrigin.DSS_DAO_CARGO);
        } else if (menuId == 66003) {
            RollContainerMenuActivity.start(this);
        } else if (menuId == 66012) {
            checkAndOpenScan(66012);
        } else if (menuId == 640) {
            DelayScanActivity.start(activity);
        } else if (menuId == 66013) {
            checkAndOpenScan(66013);
        } else if (menuId == 639) {
            showLogoutDialog();
        } else if (menuId == 638) {
            OperationRecordActivity.start(activity);
        } else if (menuId == 637) {
            MemberManagerActivity.start(activity);
        } else if (menuId == 635) {
            SoJiaoInfoInputActivity.start(activity, BusinessOrigin.SO_JIAO_CARGO);
        } else if (menuId == 636) {
            SoJiaoInfoInputActivity.start(activity, BusinessOrigin.SO_JIE_CARGO);
        }
    }

    /**
     * Opens the scan screen for the given id only when the ping returns true; false closes the
     * progress and does nothing else.
     */
    private void checkAndOpenScan(final int menuId) {
        showLoading();
        getDisposable().add(getPresenter().ping()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        dismissProgress();
                        if (aBoolean) {
                            switch (menuId) {
                                case 66012:
                                    DeliveryScanActivity.start(activity);
                                    break;
                                case 66013:
                                    NoOrderInfoInputActivity.start(activity, BusinessOrigin.DAO_DEIIVERY);
                                    break;
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        dismissProgress();
                        throwable.printStackTrace();
                        // An ApiException shows its own message; any other error shows a generic
                        // server error toast.
                        if (throwable instanceof ApiException) {
                            ApiException apiException = (ApiException) throwable;
                            ToastUtil.showMessage(activity, apiException.getMessage());
                        } else {
                            ToastUtil.showMessage(activity, "服务器异常");
                        }
                    }
                }));
    }
}
