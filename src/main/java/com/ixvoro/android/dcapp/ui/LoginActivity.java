/*
 * Runs the login screen. On each start, once storage and location permissions are granted, it
 * shows device details, sets the server URLs and checks for an app update. The check either forces
 * an APK download and install or, after 2 s, slides from the first page to the login form. A login
 * press is debounced and checked against the server time captured by the update check, then sent
 * to the presenter. Online success chains site sync, route sync and config-map sync before
 * MainActivity opens, while a non-API failure falls back to offline login. Subscriptions run on an
 * IO scheduler and deliver on the UI thread, and most result callbacks return early once the
 * activity is no longer alive.
 */
package com.ixvoro.android.dcapp.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.lifecycle.MutableLiveData;

import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.ixvoro.android.androidlibs.common.view.ScanReceiver;
import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.app.widget.MultiViewGroup;
import com.ixvoro.android.dcapp.exception.ApiException;
import com.ixvoro.android.dcapp.helper.CrashHandler;
import com.ixvoro.android.dcapp.helper.PermissionRequester;
import com.ixvoro.android.dcapp.helper.RequestHelper;
import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.ixvoro.android.dcapp.scan.LogUtils;
import com.ixvoro.android.dcapp.data.db.bean.SyncDataInfo;
import com.ixvoro.android.dcapp.data.db.bean.SysSite;
import com.ixvoro.android.dcapp.data.db.bean.User;
import com.ixvoro.android.dcapp.data.network.bean.DataSync;
import com.ixvoro.android.dcapp.data.network.bean.UpdateBean;
import com.ixvoro.android.dcapp.data.old.WorkOrderDbSourceOld;
import com.ixvoro.android.dcapp.support.code.CodeConstants;
import com.ixvoro.android.dcapp.cache.ChangeOrderDbSource;
import com.ixvoro.android.dcapp.cache.DeliveryScanRecordDao;
import com.ixvoro.android.dcapp.cache.EventRecordDao;
import com.ixvoro.android.dcapp.cache.MemberDao;
import com.ixvoro.android.dcapp.cache.SyncDataDbSource;
import com.ixvoro.android.dcapp.cache.TransOrderBriefInfoDao;
import com.ixvoro.android.dcapp.cache.TransorderInfoForScanDao;
import com.ixvoro.android.dcapp.cache.UnrecordedOrderDao;
import com.ixvoro.android.dcapp.cache.WorkOrderRecordDao;
import com.ixvoro.android.dcapp.ui.base.TitleBarActivity;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import app.util.BusyTimer;
import app.util.DeviceUtils;
import app.util.SystemSoundPlayer;
import app.util.UiUtils;

import com.ixvoro.android.dcapp.util.ErrorLogger;


public class LoginActivity extends TitleBarActivity {

    private MultiViewGroup viewGroup;
    private TextView versionText;
    private TextView deviceIdText;
    private TextView deviceModelText;
    private TextView ipText;
    private EditText userNameEdit;
    private EditText passwordEdit;
    /**
     * Package-visible so UnknownSourcesDeniedCallback can replace it with a fresh holder and
     * observe that one. onActivityResult sets it to true when the unknown-sources settings screen
     * returns RESULT_OK.
     */
    MutableLiveData<Boolean> installPermissionResult = new MutableLiveData<>();
    private Button loginButton;
    private Button selectNetButton;

    /**
     * Holds the online-login, offline-login and version-check subscriptions and is cleared in
     * onDestroy. The site, route and config chains are added to getDisposable() instead.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private SystemSoundPlayer soundPlayer;
    /**
     * The first back press starts this timer. A second press while it still reports busy exits the
     * app.
     */
    private BusyTimer backPressHelper;

    /**
     * 获得服务器时间的初始值，需要和设备时间比较
     * 若相差大于3小时，不能登录
     */
    private Date serverDate;

    /**
     * Display height in pixels, written by initViews from the default display metrics.
     */
    public static int screenHeight;
    /**
     * The login button, the version label and the network button all share this listener. Ids
     * without a case fall through to default and do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_login_btnLogin:
                    Log.e("Login", "URL=" + RequestHelper.getPortalUrl());
                    // Presses within 1000 ms of the last accepted one are dropped. For example,
                    // taps at 0 ms and 400 ms start one login, and a third tap at 1200 ms is
                    // accepted again. The permission request must be granted before login() runs.
                    if (System.currentTimeMillis() - lastLoginClickTime > 1000) {
                        lastLoginClickTime = System.currentTimeMillis();
                        //检查权限
                        PermissionRequester.instance.requestStorageAndLocationPermissions(getActivity(), new PermissionRequester.PermissionGrantedCallback() {
                            @Override
                            public void onGranted() {
                                login();
                            }
                        }, new PermissionRequester.PermissionDeniedCallback() {
                            @Override
                            public void onDenied() {
                                ToastUtils.showShort("拒绝授权");
                            }
                        });
                    }
                    break;
                case R.id.activity_login_version:
                    // The counter is never reset, so the fourth tap and every tap after it opens
                    // DebugActivity.
                    versionClickCount++;
                    if (versionClickCount > 3) {
                        Intent intent = new Intent(activity, DebugActivity.class);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private long lastLoginClickTime = 0;

    private int versionClickCount;

    /**
     * 同步或获取apollo相关配置数据
     */
    private void syncApolloConfig() {
        showProgress("同步apollo配置数据...");
        Disposable disposable = getPresenter().getConfigMap().subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui()).subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> map) {
                        // Results that arrive after the activity is gone are dropped, so no dialog
                        // or navigation is attempted on it.
                        if (!isActivityAlive()) {
                            return;
                        }
                        dismissProgress();
                        // Clearing before copying means keys missing from the newly fetched map do
                        // not survive from an earlier fetch.
                        CodeConstants.codeMap.clear();
                        for (String key : map.keySet()) {
                            CodeConstants.codeMap.put(key, map.get(key));
                        }
                        gotoMain();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!isActivityAlive()) {
                            return;
                        }
                        dismissProgress();
                        handleError(throwable, "同步apollo配置数据失败");
                        // A failed config fetch is reported but still continues to MainActivity,
                        // leaving codeMap as it was.
                        gotoMain();
                    }
                });
        getDisposable().add(disposable);
    }

    /**
     * Prefills the form from the app preferences. saveCredentials removes key_password, so after a
     * login on this screen the password lookup returns null and only the user name is restored.
     */
    private void fillSavedCredentials() {
        SharedPreferences pref = DeviceUtils.getAppPreferences(this);
        String userName = pref.getString("key_username", null);
        String password = pref.getString("key_password", null);
        userNameEdit.setText(userName);
        passwordEdit.setText(password);
    }

    private void updateLocalRoutes() {
        showProgress("更新本地路由数据...");
        // Second step after site sync. On success it moves on to the config sync. On failure it
        // shows the error and stops there, so the user stays on the login page.
        getDisposable().add(getPresenter().syncRouteData()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (!isActivityAlive()) {
                            return;
                        }
                        dismissProgress();
                        syncApolloConfig();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!isActivityAlive()) {
                            return;
                        }
                        dismissProgress();
                        handleError(throwable, "更新本地路由数据失败");
                    }
                }));
    }

    private void login() {
        // Rejects the attempt when the device clock is too far from the last server time. Until
        // the version check has supplied a server time, the check passes.
        if (!checkDeviceTime()) {
            return;
        }
        userNameEdit.setError(null);
        passwordEdit.setError(null);
        // Line breaks are stripped from the user name, so a value ending in a newline is sent
        // without it. The password is used exactly as typed.
        final String userName = UiUtils.stripLineBreaks(userNameEdit.getText());
        final String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            UiUtils.showErrorOnEdit(userNameEdit, "请填写用户编号");
            soundPlayer.playErrorFeedback();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            UiUtils.showErrorOnEdit(passwordEdit, "请填写密码");
            soundPlayer.playErrorFeedback();
            return;
        }

        UiUtils.hideSoftInput(this, passwordEdit); //隐藏软键盘
        // The user name is stored before the request, so it is kept even when the login fails.
        saveCredentials();
        showProgress("正在登录...");
        Disposable disposable = getPresenter().loginUser(userName, password)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<User>() {
                    @Override
                    public void accept(User user) {
                        if (!isActivityAlive()) {
                            return;
                        }
                        dismissProgress();
                        ErrorLogger.logInfo("loginOnline, success");
                        // Success is judged by UserPrefs.isLoggedIn, not by the emitted User. When
                        // it is set, the site, route and config syncs run in that order before
                        // MainActivity opens.
                        if (UserPrefs.isLoggedIn()) {
                            syncSites();
                        } else {
                            UiUtils.showAlertOnMainThread(getActivity(), "获取用户失败，请重新登录", null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!isActivityAlive()) {
                            return;
                        }
                        dismissProgress();
                        ErrorLogger.logInfo("loginOnline, fail");
                        // Every failure, whether or not it is an API error, is uploaded as a crash
                        // report before it is classified.
                        CrashHandler.uploadCrashInfoAsync("dcapp_error",
                                "login_exception",
                                throwable,
                                activity);
                        // An ApiException goes to handleBusinessError with no offline attempt. Any
                        // other throwable is logged and the same credentials are retried through
                        // loginOffline.
                        if (throwable instanceof ApiException) {
                            handleBusinessError((ApiException) throwable);
                        } else {
                            ErrorLogger.logError(throwable);
                            loginOffline(userName, password);
                        }
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Opens this screen from another activity, using exactly the flags the caller passes.
     */
    public static void start(Activity activity, int flags) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(flags);
        activity.startActivity(intent);
    }

    /**
     * Fallback used when online login fails with a non-API error. Success skips the site, route
     * and config syncs and goes straight to MainActivity, which still runs cleanExpiredData first.
     */
    private void loginOffline(String userName, String password) {
        showProgress("离线登录中...");
        Disposable disposable = getPresenter().findUserByCredentials(userName, password)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<User>() {
                    @Override
                    public void accept(User user) {
                        if (!isActivityAlive()) {
                            return;
                        }
                        dismissProgress();
                        ErrorLogger.logInfo("loginOffline, success");
                        if (UserPrefs.isLoggedIn()) {
                            showMessage("离线登录成功");
                            gotoMain();
                        } else {
                            UiUtils.showAlertOnMainThread(getActivity(), "获取用户失败，请重新登录", null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!isActivityAlive()) {
                            return;
                        }
                        dismissProgress();
                        ErrorLogger.logInfo("loginOffline, fail");
                        handleError(throwable, "登录失败");
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * After 2 s, advances the page group only when it is still on page 0 (the first page). A call
     * made once the login form is already showing therefore does nothing.
     */
    private void showLoginPageDelayed() {
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {            //使用 mHandler 的 postDelayed 实现延时跳转
            public void run() {
                if (viewGroup.currentPage == 0) {
                    viewGroup.nextPage();
                }
            }
        }, 2000);                                        //2000 为 2 秒钟
    }

    /**
     * 处理按返回的事件
     */
    private void handleBackPress() {
        // Second press while the timer is busy. finish() alone would leave the process running, so
        // System.exit(0) ends it after the receiver is unregistered.
        if (backPressHelper.isBusy()) {
            // 关闭收大广播监听
            ScanReceiver.unregister(getApplicationContext());
            finish();
            System.exit(0);
        } else {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            backPressHelper.startBusyTimer();
        }
    }

    /**
     * Downloads the update APK into the external storage root behind a dialog the user cannot
     * dismiss, then hands the file to installApk. If the download fails, it shows the login page
     * instead.
     */
    final void downloadUpdate(UpdateBean updateInfo) {
        final String baseDir = Environment.getExternalStorageDirectory().getPath();
        // For example, versionName 2.1 and versionCode 21 give dcapp_v2.1_21.apk.
        final String fileName = String.format("dcapp_v%s_%s.apk", updateInfo.getVersionName(), updateInfo.getVersionCode());
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The bar runs from 0 to 100 to match the percentage computed in onProgress.
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        ANRequest.DownloadBuilder req = AndroidNetworking.download(
                updateInfo.getUpdateUrl(),
                baseDir,
                fileName);
        req.setTag("downloadAPK");
        req.setPriority(Priority.HIGH);
        ANRequest task = req.build();

        task.setDownloadProgressListener(new DownloadProgressListener() {
            @Override
            public void onProgress(long uploaded, long total) {
                // Multiplying in long before dividing avoids int overflow on large files. For
                // example, 512 of 2048 bytes gives 51200 / 2048 = 25.
                int percentage = (int) (uploaded * 100L / total);
                progressDialog.setProgress(percentage);
            }
        });

        task.startDownload(new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                progressDialog.dismiss();
                // The path is rebuilt from the same directory and file name that were given to the
                // download request.
                installApk(new File(baseDir, fileName));
            }

            @Override
            public void onError(ANError e) {
                progressDialog.dismiss();
                e.printStackTrace();
                // A failed download abandons the forced update and reveals the login page.
                showLoginPageDelayed();
            }
        });
    }

    // 获取File对于的Uri路径
    private Uri getFileUri(File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, "com.ixvoro.android.dcapp.fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Starts the system package installer for the APK and finishes this activity. It is called
     * again through UnknownSourcesResultObserver after the user returns from the settings screen.
     */
    final void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = getFileUri(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // From API 26 (O), the unknown-sources permission is needed. If it is missing, the grant
        // path installs directly. The deny path opens settings, and a later RESULT_OK calls this
        // method again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The installer can read the FileProvider content URI only with this grant.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //先判断是否有安装未知来源应用的权限
            if (!getPackageManager().canRequestPackageInstalls()) {
                //申请安装未知来源应用的权限
                PermissionRequester.instance.requestPermissions(getActivity(), new PermissionRequester.PermissionGrantedCallback() {
                    @Override
                    public void onGranted() {
                        //安装应用
                        startActivity(intent);
                        finish();
                    }
                }, new UnknownSourcesDeniedCallback(this, file), Manifest.permission.REQUEST_INSTALL_PACKAGES);
                // Returning here keeps the installer from starting before the permission outcome
                // is known.
                return;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code UnknownSourcesDeniedCallback uses for the settings screen. Any
        // other result leaves the holder untouched, so no install retry happens.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            installPermissionResult.setValue(true);
        }
    }

    private boolean checkDeviceTime() {
        if (serverDate == null) {
            return true;
        }
        // 设备时间超过服务器时间三小时不能登录
        long deviceTime = new Date().getTime();
        // The limit is 1000 × 60 × 60 × 3 = 10,800,000 ms in either direction. For example, a
        // device 4 h ahead differs by 14,400,000 ms and is blocked. The dialog button opens the
        // date settings, but this method has already returned false.
        if (Math.abs(deviceTime - serverDate.getTime()) > 1000 * 60 * 60 * 3) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int i) {
                    Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                    startActivity(intent);
                }
            };
            UiUtils.showAlertOnMainThread(
                    activity,
                    "当前设备的时间与真实时间相差太大，请先设置设备的时间\n\n(完成后需要退出App重新打开)",
                    listener);
            return false;
        }
        return true;
    }

    private void checkAppVersion() {
        // Runs on each start. It records the server time for checkDeviceTime, then either forces
        // an update through a dialog whose only button starts the download, or reveals the login
        // page. A failure also reveals the login page and leaves serverDate unchanged.
        compositeDisposable.add(getPresenter().getAppUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updateInfo -> {
                    if (updateInfo != null) {
                        serverDate = new Date(updateInfo.getServerTime());
                    }
                    // Only a strictly higher versionCode than the installed one triggers the
                    // update; an equal code goes on to the login page.
                    if (updateInfo != null && updateInfo.getVersionCode() > AppUtils.getAppVersionCode()) {
                        new AlertDialog.Builder(activity)
                                .setMessage("您需要更新应用才能继续使用")
                                .setPositiveButton("立即升级", (dialog, which) -> downloadUpdate(updateInfo))
                                .setCancelable(false)
                                .create()
                                .show();
                    } else {
                        showLoginPageDelayed();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    showLoginPageDelayed();
                }));
    }

    private void saveCredentials() {
        SharedPreferences pref = DeviceUtils.getAppPreferences(this);
        String userName = UiUtils.stripLineBreaks(userNameEdit.getText());
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("key_username", userName);
        // Only the user name is kept; a password stored by an earlier login is removed.
        editor.remove("key_password");
        // commit() writes synchronously, so the user name is on disk before the login request
        // starts.
        editor.commit();
    }

    private void gotoMain() {
        // Expired local data is purged on the calling UI thread before MainActivity starts.
        // Finishing this activity means back from MainActivity does not return here.
        cleanExpiredData();
        startActivity(new Intent(getActivity(), MainActivity.class));
        finish();
    }

    private void cleanExpiredData() {
        // Totals the counts each deleter returns, only for the log line. The same variable is then
        // reused for the number of deleted log files.
        int count = 0;
        count += new WorkOrderDbSourceOld(this.activity).deleteDeadTaskAndItem();
        count += new WorkOrderRecordDao(getActivity()).deleteExpiredRecords();
        count += new DeliveryScanRecordDao(this.activity).deleteExpiredRecords();
        count += new TransorderInfoForScanDao(this.activity).deleteExpiredRecords();
        count += new MemberDao(this.activity).deleteExpiredMembers();
        count += new TransOrderBriefInfoDao(this.activity).deleteExpiredRecords();
        count += new EventRecordDao(this.activity).deleteExpiredEventRecords();
        count += new UnrecordedOrderDao(getActivity()).deleteExpiredOrders();
        count += new ChangeOrderDbSource(getActivity()).deleteExpiredScannedChangeOrders();
        Log.i("数据删除", String.format("删除了 %d 条过期数据", count));

        count = LogUtils.deleteOldLogs();
        Log.i("日志删除", String.format("删除了 %d 个过期日志文件", count));
    }

    private void initServerUrls() {
        // One base URL from the settings (pref_default/server_base_url) replaces all three hosts.
        String server = getSharedPreferences("pref_default", MODE_PRIVATE).getString("server_base_url", null);
        // With no saved value, each of the three URLs falls back to its own default host.
        RequestHelper.setPortalUrl(server != null ? server : "https://portal.example/");
        RequestHelper.setBaseUrl(server != null ? server : "https://mobile.example/");
        RequestHelper.setScanUrl(server != null ? server : "http://scan.example/");
        checkAppVersion();            //检查版本更新
    }

    /**
     * Must run after setContentView, because it looks up the page group in that layout.
     */
    private void initViews() {
        soundPlayer = new SystemSoundPlayer(activity);
        backPressHelper = new BusyTimer(); //处理由回按下时的繁忙状态计时器

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;

        viewGroup = findViewById(R.id.mymultiViewGroup);


        ArrayList<Integer> pageLayouts = new ArrayList<Integer>();
        pageLayouts.add(R.layout.win_login_page1);
        pageLayouts.add(R.layout.win_login_page2);
        // Child views are looked up on viewGroup only after both page layouts have been set on it.
        viewGroup.setPage(pageLayouts);

        versionText = viewGroup.findViewById(R.id.activity_login_version);
        deviceIdText = viewGroup.findViewById(R.id.activity_login_device_id);
        deviceModelText = viewGroup.findViewById(R.id.activity_login_device_model);
        ipText = viewGroup.findViewById(R.id.activity_login_ip);
        userNameEdit = viewGroup.findViewById(R.id.activity_login_etUserName);
        passwordEdit = viewGroup.findViewById(R.id.activity_login_etPassword);
        loginButton = viewGroup.findViewById(R.id.activity_login_btnLogin);
        selectNetButton = viewGroup.findViewById(R.id.activity_login_btnSelectNet);

        loginButton.setOnClickListener(clickListener);
        versionText.setOnClickListener(clickListener);
        selectNetButton.setOnClickListener(clickListener);
        fillSavedCredentials();

        selectNetButton.setVisibility(View.GONE);
    }

    /**
     * First step after online login. It passes the locally stored SysSite sync version (created if
     * absent) and 0 to the presenter. Success moves on to route sync; failure shows a retry
     * message and stops.
     */
    private void syncSites() {
        showProgress(R.string.tip_loading_site_data);
        SyncDataInfo info = new SyncDataDbSource().getOrCreateSyncDataInfo(SysSite.class, this);
        Disposable disposable = getPresenter().syncSites(info.getCurrentVersion(), 0)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<DataSync<SysSite>>() {
                    @Override
                    public void accept(DataSync<SysSite> response) {
                        dismissProgress();
                        updateLocalRoutes();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        dismissProgress();
                        showMessage("同步站点失败，请重试");
                    }
                });
        getDisposable().add(disposable);
    }

    private void showDeviceInfo() {
        showVersion("release");
        String deviceModel = DeviceUtils.getDeviceModel();
        String ip = DeviceUtils.getLocalIpAddress();
        deviceModelText.setText(deviceModel);
        deviceIdText.setText(RequestHelper.getDeviceId());
        ipText.setText(ip);
    }

    void showVersion(String appName) {
        // For versionCode 123 the label reads "Ver:release [123]".
        String versionName = String.format("Ver:%s", appName);
        PackageInfo packageInfo = DeviceUtils.getPackageInfo(getActivity());
        versionName += String.format(" [%s]", packageInfo.versionCode);
        versionText.setText(versionName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews searches it for the page group.
        setContentView(R.layout.activity_login);
        getAppComponent().inject(this);
        this.setUnbinder(ButterKnife.bind(this));
        initViews();
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the subscriptions held in compositeDisposable, so their callbacks no longer run
        // after destroy.
        compositeDisposable.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled. Auto-repeat events from a held key have a repeat
        // count above 0 and go to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //检查权限
        PermissionRequester.instance.requestStorageAndLocationPermissions(this, () -> {
            showDeviceInfo();
            initServerUrls();
        }, () -> ToastUtils.showShort("拒绝授权"));

    }
}
