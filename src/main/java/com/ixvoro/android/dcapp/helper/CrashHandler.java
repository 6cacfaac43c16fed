/*
 * Installs itself as the process-wide handler for uncaught exceptions and reports crashes. On a
 * crash, a worker thread shows a toast, writes the stack trace plus device model and user site to
 * a timestamped log under BLogs on external storage, and posts a FailInfo to the
 * androidFailInfoService/create endpoint. The crashing thread waits for that before passing the
 * crash on to the handler saved by init, or killing the process if there was none. The two static
 * upload methods build the same request and can also be called directly: one posts and blocks, the
 * other queues the post and only logs the result.
 */
package com.ixvoro.android.dcapp.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.widget.Toast;

import com.ixvoro.android.dcapp.remote.UrlBuilder;
import com.ixvoro.android.dcapp.data.network.base.BestRequest;
import com.ixvoro.android.dcapp.data.network.base.BestResponse;
import com.ixvoro.android.dcapp.data.network.base.PostCallBackEx;
import com.ixvoro.android.dcapp.data.network.base.ServiceCallStatusHandlerI;
import com.ixvoro.android.dcapp.data.network.bean.FailInfo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.net.request.HttpClientUtil;
import app.net.request.RequestParams;
import app.util.DeviceUtils;
import app.util.JsonUtils;

import com.fasterxml.jackson.core.type.TypeReference;

import timber.log.Timber;

/**
 * Singleton; init must run before a crash so that context is set, since the crash thread uses it
 * for the toast and the package info.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;

    private CrashHandler() {

    }

    /**
     * Lazily creates the instance on first call and returns the same one afterwards.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Posts synchronously on the calling thread and returns after the server answers; errors,
     * including the unchecked ones that postForm can throw, are only printed.
     */
    public static void uploadCrashInfo(final String type, final String typeName, final Throwable ex, final Context context) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(baos);
        ex.printStackTrace(ps);
        StringBuffer sb = new StringBuffer();
        sb.append(baos.toString());

        FailInfo failInfo = new FailInfo();
        failInfo.setErrorType(type);
        failInfo.setUdf1(typeName);
        failInfo.setTag(type);
        failInfo.setType(typeName);
        // Example: type "A" and typeName "B" give "A", a newline, then "B--" followed by the full
        // stack trace.
        failInfo.setFailMessage(String.format("%s\n%s--%s", failInfo.getErrorType(), typeName, sb.toString()));

        String path = "androidFailInfoService/create";

        String url = UrlBuilder.getWsBaseUrl() + path;
        BestRequest request = new BestRequest();
        // Adds user, site, time, version and device identifiers from RequestHelper before the
        // FailInfo is set as the payload.
        RequestHelper.fillBaseRequest(request, context);

        request.setRequstData(failInfo);
        String body = JsonUtils.toJson(request);

        try {
            // The JSON is URL-encoded and sent as the form field req with freshly signed headers.
            RequestHelper.postForm(url, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns false; the toast, log file and upload happen on a new thread, and this
     * returns once the file is written and uploaded (30 s at most).
     */
    private boolean handleException(final Throwable ex) {
        if (ex == null) {
            return false;
        }

        String errorMessage = ex.getMessage();
        if (errorMessage == null) {
            errorMessage = ex.toString();
        }
        final String msg = errorMessage;

        final StringBuffer sb = new StringBuffer();
        final CountDownLatch uploaded = new CountDownLatch(1);

        new Thread() {
            @Override
            public void run() {
                // Toast needs a Looper on this non-main thread; Looper.loop at the end keeps the
                // thread running so the toast can be shown.
                Looper.prepare();
                Toast.makeText(context, "程序出错，信息已记录到SD卡，程序将重新启动:" + msg, Toast.LENGTH_LONG).show();

                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd_HHmmss");
                String path = Environment.getExternalStorageDirectory() + "/BLogs";

                File file = new File(path);
                if (!file.exists()) {
                    // Creates BLogs under the external storage root; if that fails, opening the
                    // file below throws and the catch skips the upload.
                    file.mkdir();
                }

                // File name is "crash-" plus the current time in yyyy-MM-dd_HHmmss form, so
                // crashes within the same second share one file.
                path = "/BLogs/crash-" + sDateFormat.format(new java.util.Date()) + ".log";
                File exceptionFile = new File(Environment.getExternalStorageDirectory(), path);
                String addInfo = String.format("%s@%s", DeviceUtils.getDeviceModel(), UserPrefs.getUserSiteName());
                try {
                    PrintStream printStream = new PrintStream(exceptionFile, "utf-8");
                    ex.printStackTrace(printStream);
                    // Flushes the trace before the device model and site name, joined by @, are
                    // appended after it.
                    printStream.flush();
                    printStream.write(addInfo.getBytes(Charset.forName("utf-8")));
                    printStream.close();

                    // Reads the written file back line by line into sb, adding one newline per
                    // line.
                    BufferedReader reader = new BufferedReader(new FileReader(exceptionFile));
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    reader.close();

                    FailInfo failInfo = new FailInfo();
                    failInfo.setErrorType("App_crashed");
                    PackageInfo info = DeviceUtils.getPackageInfo(context);
                    failInfo.setType(String.format("dcapp_crashed %s-%s", info.versionName, info.versionCode));
                    failInfo.setFailMessage(String.format("dc_%s\n%s", failInfo.getErrorType(), sb.toString()));

                    // uploadCrashInfo rebuilds the message from ex itself, so from this FailInfo
                    // only the error type and the "dcapp_crashed" string with versionName and
                    // versionCode joined by a hyphen reach the server.
                    uploadCrashInfo(failInfo.getErrorType(), failInfo.getType(), ex, context);

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Counted down after the upload whether it succeeded or threw, so the waiting
                // crash thread resumes; it has to come before Looper.loop, which blocks here.
                uploaded.countDown();

                Looper.loop();

            }
        }.start();
        try {
            // Waits for the worker's countdown but gives up after 30 seconds; on interrupt the
            // flag is restored and false is still returned.
            uploaded.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return false;
    }

    /**
     * Builds the same request as uploadCrashInfo but queues it through HttpClientUtil, so the
     * caller does not wait for the server.
     */
    public static void uploadCrashInfoAsync(final String type, final String typeName, final Throwable ex, final Context context) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(baos);
        ex.printStackTrace(ps);
        StringBuffer sb = new StringBuffer();
        sb.append(baos.toString());

        FailInfo failInfo = new FailInfo();
        failInfo.setErrorType(type);
        failInfo.setUdf1(typeName);
        failInfo.setTag(type);
        failInfo.setType(typeName);
        failInfo.setFailMessage(String.format("%s\n%s--%s", failInfo.getErrorType(), typeName, sb.toString()));

        String path = "androidFailInfoService/create";

        String url = UrlBuilder.getWsBaseUrl() + path;
        BestRequest request = new BestRequest();
        RequestHelper.fillBaseRequest(request, context);

        request.setRequstData(failInfo);
        String body = JsonUtils.toJson(request);

        try {
            RequestParams params = RequestHelper.createRequestParams();
            params.body = HttpClientUtil.buildFormEntity(body);

            // The anonymous subclass keeps the generic type BestResponse<Object> so the reply can
            // be parsed into it.
            TypeReference<BestResponse<Object>> token
                    = new TypeReference<BestResponse<Object>>() {

            };

            // The callback only logs success and error message at error level; nothing else reacts
            // to the result.
            params.callback = new PostCallBackEx<Object>(new ServiceCallStatusHandlerI() {
                @Override
                public void callStatusChanged(Boolean isSuccess, String errMsg, Object response, String tag) {
                    Timber.e("uploadErrorAynsc isSuccess=" + isSuccess + ",errMsg=" + errMsg);
                }
            }, token, "");
            params.url = url;

            HttpClientUtil.execute(params);
        } catch (Exception e) {
            e.printStackTrace();
            Timber.e(e);
        }
    }

    public void init(Context context) {
        // Keeps the previous default handler before replacing it, so crashes can still be passed
        // on to it after logging.
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException always returns false, so with a saved default
        // handler that handler gets the crash once it is logged and uploaded; only without one
        // does the process wait and get killed.
        if (!handleException(ex) && this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, ex);
        } else {

            try {
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }

            Process.killProcess(Process.myPid());
            System.exit(10);

        }
    }

}
