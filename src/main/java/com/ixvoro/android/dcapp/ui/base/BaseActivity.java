/*
 * Base screen that subclasses inherit for shared plumbing: onCreate records the screen in the
 * activity stack and builds a per-activity injector from the application's component, and
 * onDestroy undoes that and releases disposables, view bindings and any progress dialog. Request
 * failures go through handleError, which sorts them by type into toast messages or, for rejected
 * tokens, a forced logout. logout clears the local user and shift members, finishes every stacked
 * activity and opens the login screen. The disposable, scheduler provider and presenter fields are
 * filled from outside through BaseActivityFields, not here.
 */
package com.ixvoro.android.dcapp.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.Unbinder;

import com.ixvoro.android.dcapp.BestApp;
import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.helper.ActivityStack;
import com.ixvoro.android.dcapp.helper.RequestHelper;
import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.ixvoro.android.dcapp.do_.int_.provider.SchedulerProvider;
import com.ixvoro.android.dcapp.data.enums.LoginMode;
import com.ixvoro.android.dcapp.di.component.ActivityInjector;
import com.ixvoro.android.dcapp.di.component.ActivityInjectorImpl;
import com.ixvoro.android.dcapp.di.factory.ActivityModule;
import com.ixvoro.android.dcapp.service2.SyncService;
import com.ixvoro.android.dcapp.cache.MemberDao;
import com.ixvoro.android.dcapp.ui.LoginActivity;
import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.ToastUtils;
import com.ixvoro.android.dcapp.exception.ApiException;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

/**
 * 提供基础功能的Activity
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate, so it is null before that point.
     */
    protected Activity activity;

    /**
     * Time in milliseconds of the last click that isRapidClick accepted; it starts at 0, so the
     * first click is always accepted.
     */
    private long lastClickTime;
    /**
     * The single loading dialog this screen owns; each show method dismisses the previous one
     * before replacing it.
     */
    private ProgressDialog progressDialog;

    /**
     * Package-private so BaseActivityFields can set it; disposed in onDestroy when non-null.
     */
    CompositeDisposable disposable;

    SchedulerProvider schedulerProvider;
    private ActivityInjector appComponent;
    /**
     * Must be set through BaseActivityFields before logout(true) runs in online mode, as that path
     * calls getPresenter() with no null check.
     */
    SyncService presenter;
    private Unbinder unbinder;

    /**
     * Error code 0 means the request got no HTTP response, so it is classified by its message
     * first, and a timeout is recognised only from the text of getMessage. Code-0 errors with any
     * other message fall through to the switch and get the default message.
     */
    private void handleResponseError(ANError e) {
        // 处理网络异常
        if (e.getErrorCode() == 0) {
            if ("connectionError".equals(e.getErrorMessage())) {
                // 与服务器的连接异常
                showMessage(e.getMessage() != null && e.getMessage().contains("java.net.SocketTimeoutException")
                        // 超时异常
                        ? R.string.connection_timeout
                        // 一般网络连接异常
                        : R.string.connection_error);
                return;
            } else if ("requestCancelledError".equals(e.getErrorMessage())) {
                // 请求被取消
                showMessage(R.string.api_default_error);
                return;
            }
        }
        // 处理服务器返回的异常
        switch (e.getErrorCode()) {
            // Both 401 and 403 are treated as an invalid token and end in logout.
            case 401:
            case 403:
                // token失效的异常
                onTokenInvalid();
                break;
            default:
                showMessage(R.string.api_default_error);
                break;
        }
    }

    protected void handleBusinessError(ApiException e) {
        if (e.getMessage() == null) {
            showMessage(R.string.api_default_error);
        } else {
            showMessage(e.getMessage());
        }
    }

    // 用户退出，并且提示信息
    protected void logoutWithMessage(String message) {
        ToastUtils.showLong(message);
        logout(true);
    }

    /**
     * Entry point for request failures. Null shows the default API message; anything else is
     * logged and dispatched by type. ANError goes through status-code handling, ApiException and
     * ServiceException show their own message when present, and every other throwable shows the
     * generic error string.
     */
    public void handleError(Throwable error, String message) {
        if (error == null) {
            showMessage(R.string.api_default_error);
            return;
        }

        Timber.tag("handleError").e(error);

        if (error instanceof ANError) {
            handleResponseError((ANError) error);
        } else if (error instanceof ApiException) {
            // 自定义接口异常，只作为一般的信息提示呈现
            handleBusinessError((ApiException) error);
        } else if (error instanceof com.ixvoro.android.dcapp.exception.ServiceException) {
            if (error.getMessage() != null)
                showMessage(error.getMessage());
            else
                showMessage(R.string.some_error);
        } else {
            showMessage(R.string.some_error);
        }
    }

    /**
     * 退出登录
     *
     */
    protected void logout(boolean tellServerLogout) {
        Timber.d("logout, tellServerLogout = %s", tellServerLogout);
        // 通知服务端退出
        if (tellServerLogout && UserPrefs.getLoginMode() == LoginMode.ONLINE_LOGIN) {
            // Runs on the io scheduler with results on the UI thread. The success value is ignored
            // and failures are only logged, so the local cleanup below goes ahead at once and does
            // not wait for the server.
            getPresenter().checkPermission(UserPrefs.getUserName())
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .subscribe(new Consumer<Boolean>() {
                                   @Override
                                   public void accept(Boolean isSuc) {

                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable data) {
                                    Timber.e(data);
                                }
                            });
        }

        // 清除本地人员信息
        MemberDao memberDao = new MemberDao(activity);
        // Uses the activity field, so logout must run after onCreate has set it.
        memberDao.removeMembersOfCurrentShift();
        // 清除本地缓存用户
        UserPrefs.clearUser();
        // After the user is cleared the mode becomes LOGOUT; then every stacked activity, this one
        // included, is finished and login is opened as a new task.
        UserPrefs.setLoginMode(LoginMode.LOGOUT);
        // 清空Activity栈
        ActivityStack.finishAll();
        // 跳转到登录页
        LoginActivity.start(this, Intent.FLAG_ACTIVITY_NEW_TASK);
    }


    /**
     * 关闭 Dialog
     */
    public void dismissProgress() {
        // The isShowing check makes this a no-op when there is no dialog or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            // 关闭loading框
            progressDialog.cancel();
        }
    }

    public CompositeDisposable getDisposable() {
        return disposable;
    }

    public Activity getActivity() {
        return activity;
    }

    public ActivityInjector getAppComponent() {
        return appComponent;
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    public SyncService getPresenter() {
        return presenter;
    }

    /**
     * 判断是否已经点击过快了，避免重复点击
     */
    public boolean isRapidClick() {
        // A click less than 1000 ms after the last accepted one is rejected without moving
        // lastClickTime. Example: lastClickTime 10000, a click at 10600 gives 600 and is rejected;
        // a click at 11100 gives 1100, is accepted and becomes the new reference. A gap of 0 or
        // less counts as not rapid.
        final long currentTime = System.currentTimeMillis();
        final long timeD = currentTime - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * A null message falls back to the generic error string, so callers can pass getMessage()
     * directly.
     */
    public void showMessage(String msg) {
        if (msg != null) {
            ToastUtils.showShort(msg);
        } else {
            ToastUtils.showShort(R.string.some_error);
        }
    }

    public void showProgress(String msg) {
        dismissProgress();
        progressDialog = RequestHelper.showProgressDialog(this, msg);
    }

    public void showProgress(int strRes) {
        // Delegates to the string version, which dismisses first as well.
        dismissProgress();
        showProgress(getResources().getString(strRes));
    }

    public void showMessage(int strResId) {
        showMessage(getString(strResId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before anything else so that helpers and subclasses can use activity as soon as
        // super.onCreate returns.
        activity = this;

        Timber.d("%s onCreate", getClass().getSimpleName());

        // activity 进入activity栈
        ActivityStack.push(this);

        ActivityInjectorImpl.Builder builder = ActivityInjectorImpl.builder();
        builder.activityModule(new ActivityModule(this));
        // Requires the application object to be BestApp; the cast throws otherwise.
        builder.applicationComponent(((BestApp) getApplication()).getAppComponent());
        this.appComponent = builder.build();
    }

    @Override
    protected void onDestroy() {
        Timber.d("%s onDestroy", getClass().getSimpleName());

        // Disposing here stops pending Rx callbacks from reaching the screen after it is
        // destroyed.
        if (disposable != null) {
            disposable.dispose();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }

        // activity 移出activity栈
        ActivityStack.pop(this);

        // The dialog is closed while the window still exists, before super.onDestroy.
        dismissProgress();

        super.onDestroy();
    }

    // 检查activity是否可进行数据操作
    protected boolean isActivityAlive() {
        return RequestHelper.isActivityAlive(this);
    }

    /**
     * Reached from handleResponseError on 401 or 403; shows the token message, then logs out and
     * notifies the server.
     */
    public void onTokenInvalid() {
        showMessage(R.string.token_invalidation);
        logout(true);
    }

    public void showLoading() {
        dismissProgress();
        // Same as showProgress with a fixed loading text.
        progressDialog = RequestHelper.showProgressDialog(this, "加载中...");
    }

    /**
     * The stored binding is released in onDestroy.
     */
    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }
}
