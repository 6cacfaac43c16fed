/*
 * Gives the toolkit one shared BaseUtil object that holds the application Context and hands out
 * its helper objects. init must run first. Until then getAppContext returns null and
 * Config.isEnabled returns false. The ten helpers behind most getters live in a nested holder
 * class, so all of them are built together on the first call that reaches any of them, and each
 * getter then returns that same instance. callSafely turns any failure of a task into a logged
 * null. TaskRunner.runAsync builds on it to run a task on a background pool and publish the result
 * through LiveData.
 */
package app.util2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.StringIds;
import com.blankj.utilcode.util.ObjectUtils;
import com.ixvoro.android.kit.tool.sqlite.DataSourceHelper;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 工具包的基础组件：应用上下文、通用判断，以及各辅助类的入口。
 */
public class BaseUtil {

    /**
     * The single instance returned by both getInstance and getLogKit.
     */
    private static final BaseUtil instance = new BaseUtil();
    /**
     * Static and set only by init, so every BaseUtil object reads the same context.
     */
    private static Context appContext;

    BaseUtil() {
    }

    public static BaseUtil getInstance() {
        return instance;
    }

    public static BaseUtil getLogKit() {
        return instance;
    }

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so the static field does
        // not hold an Activity alive.
        appContext = context.getApplicationContext();
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * Prefers the caller's context and falls back to the stored one when it is null. The result is
     * still null if init never ran.
     */
    public Context getAppContext(Context context) {
        return context != null ? context.getApplicationContext() : appContext;
    }

    public boolean isEmpty(Object obj) {
        return ObjectUtils.isEmpty(obj);
    }

    public boolean isNotEmpty(Object obj) {
        return ObjectUtils.isNotEmpty(obj);
    }

    public boolean isNotNull(Object obj) {
        return obj != null;
    }

    /**
     * Catches every Throwable, Errors included, and logs it. A null result therefore means either
     * a failed call or a task that itself returned null.
     */
    public <V> V callSafely(Callable<V> task) {
        try {
            return task.call();
        } catch (Throwable e) {
            logError(e);
            return null;
        }
    }

    public String logError(Throwable exception, Object... args) {
        return getLogger().logError(exception, args);
    }

    public Logger getLogger() {
        return Logger.getInstance();
    }

    public CacheStore getStore() {
        return CacheStore.getInstance();
    }

    public ClipboardHelper getClipboard() {
        return Helpers.clipboard;
    }

    public GsonHelper getGsonHelper() {
        return Helpers.gson;
    }

    public LocaleHelper getLocaleHelper() {
        return Helpers.locale;
    }

    public DataSourceHelper getSqlite() {
        return DataSourceHelper.getInstance();
    }

    public KeyHasher getKeyHasher() {
        return Helpers.keyHasher;
    }

    public VersionHelper getVersionHelper() {
        return Helpers.version;
    }

    public StreamCloser getStreamCloser() {
        return Helpers.streamCloser;
    }

    public Config getConfig() {
        return Helpers.config;
    }

    public Settings getSettings() {
        return Helpers.settings;
    }

    public TaskRunner getTaskRunner() {
        return Helpers.taskRunner;
    }

    public ViewHelper getViewHelper() {
        return Helpers.viewHelper;
    }

    /**
     * Holder class: the JVM initialises it, and so all ten fields, only when one of the getters
     * above first reads a field.
     */
    private static class Helpers {
        static final ClipboardHelper clipboard = new ClipboardHelper();
        static final GsonHelper gson = new GsonHelper();
        static final LocaleHelper locale = new LocaleHelper();
        static final KeyHasher keyHasher = new KeyHasher();
        static final VersionHelper version = new VersionHelper();
        static final StreamCloser streamCloser = new StreamCloser();
        static final Config config = new Config();
        static final Settings settings = new Settings();
        static final TaskRunner taskRunner = new TaskRunner();
        static final ViewHelper viewHelper = new ViewHelper();
    }

    /** 缓存键摘要：MD5，十六进制大写。 */
    public static class KeyHasher {
        /**
         * Hashes the key's UTF-8 bytes with MD5 and turns them into uppercase hex through HexUtil;
         * for example, the bytes 0x3a and 0xff become "3AFF". If anything throws, including a null
         * key, the key itself is returned unchanged.
         */
        public String hash(String key) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
                return new HexUtil().toHexString(digest);
            } catch (Exception e) {
                return key;
            }
        }
    }

    public static class VersionHelper {
        /** 是否支持多语言列表（API 24）。 */
        public boolean isSupported() {
            // True on API 24 and above.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        }
    }

    public static class StreamCloser {
        /**
         * A null argument is ignored, and any exception from close is swallowed.
         */
        public void close(Closeable closeable) {
            try {
                if (closeable != null) {
                    closeable.close();
                }
            } catch (Exception ignore) {
            }
        }
    }

    /** 工具包的调试功能（如日志查看）只在可调试的应用中开启。 */
    public static class Config {
        /**
         * Reads FLAG_DEBUGGABLE from the stored application context. If init has not run, the
         * answer is false.
         */
        public boolean isEnabled() {
            Context context = getInstance().getAppContext();
            return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    public static class Settings {
        /**
         * Returns true on every call; no stored value is read.
         */
        public boolean isUseSystemLocale() {
            return true;
        }
    }

    /** 后台执行任务，或在主线程延时执行。 */
    public static class TaskRunner {
        /**
         * Bound to the main looper, so postDelayed runs its Runnable on the main thread whatever
         * thread called it.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        /**
         * The task runs on the background pool through post. postValue hands the result to the
         * main thread for observers. Until the task finishes, the LiveData holds no value; if the
         * task fails, the value is null.
         */
        public <V> LiveData<V> runAsync(final Callable<V> task) {
            final MutableLiveData<V> data = new MutableLiveData<>();
            post(new Runnable() {
                @Override
                public void run() {
                    data.postValue(getInstance().callSafely(task));
                }
            });
            return data;
        }

        /**
         * Runs on the shared AsyncTask thread pool, not on the main-thread handler.
         */
        public void post(Runnable runnable) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
        }

        public void postDelayed(Runnable runnable, long delayMillis) {
            handler.postDelayed(runnable, delayMillis);
        }

        public Handler getHandler() {
            return handler;
        }
    }

    public static class ViewHelper {
        /**
         * Null entries in the list are skipped; every other view gets the same listener.
         */
        public void setOnClickListeners(List<View> views, View.OnClickListener listener) {
            for (View view : views) {
                if (view != null) {
                    view.setOnClickListener(listener);
                }
            }
        }

        public void applyRecyclerView(RecyclerView rv, boolean vertical) {
            rv.setLayoutManager(new LinearLayoutManager(rv.getContext(),
                    vertical ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false));
        }

        /**
         * 已全部授权时返回true；否则先显示说明，确认后再申请，取消则以未授权回调。
         */
        public boolean requestPermissions(final Fragment fragment, String message, final int requestCode, final String... permissions) {
            // Starts at true and is ANDed with each check. With no permissions passed it stays
            // true, so the method returns true without showing a dialog.
            boolean granted = true;
            for (String permission : permissions) {
                // requireContext throws if the fragment is not attached.
                granted &= ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                return true;
            }
            // The dialog cannot be dismissed by back or by an outside touch, so one of the two
            // buttons always answers it.
            new AlertDialog.Builder(fragment.requireContext())
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(StringIds.permission_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The system's answer arrives later in the fragment's
                            // onRequestPermissionsResult.
                            fragment.requestPermissions(permissions, requestCode);
                        }
                    })
                    .setNegativeButton(StringIds.permission_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel calls the fragment's own callback directly with an empty
                            // result array, which isGranted reports as not granted.
                            fragment.onRequestPermissionsResult(requestCode, permissions, new int[0]);
                        }
                    })
                    .show();
            // False means the outcome will arrive through onRequestPermissionsResult.
            return false;
        }

        public Boolean isGranted(int[] grantResults) {
            // An empty array counts as denied. For example, {GRANTED, DENIED} also ends false,
            // because the second entry clears the flag.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            return granted;
        }

        public String getString(Context context, int resId) {
            return context.getString(resId);
        }
    }
}
