/*
 * Application subclass that sets up, at startup, the shared pieces the rest of the app reads: the
 * ORM database, an OkHttp client for the networking library with Gson parsing, Timber logging, the
 * crash handler, the scan broadcast receiver and finally the dependency component. appContext and
 * appComponent are assigned only in onCreate, so both are null until it has run.
 */
package com.ixvoro.android.dcapp;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.ixvoro.android.androidlibs.common.view.ScanReceiver;
import com.ixvoro.android.dcapp.cache.helper.DbHelper;
import com.ixvoro.android.dcapp.di.component.ApplicationComponent;
import com.ixvoro.android.dcapp.di.component.ApplicationComponentImpl;
import com.ixvoro.android.dcapp.di.factory.ApplicationModule;
import com.ixvoro.android.dcapp.helper.CrashHandler;
import com.ixvoro.android.dcapp.helper.RequestHelper;
import com.ixvoro.android.dcapp.scan.LogPrinter;
import com.blankj.utilcode.util.Utils;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import androidx.multidex.MultiDexApplication;

import com.androidnetworking.AndroidNetworking;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import net.calranix.GsonCallAdapterFactory;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import timber.log.Timber;

public class BestApp extends MultiDexApplication {

    /**
     * Static application context, assigned inside the crashHandler.init call during onCreate.
     */
    public static Context appContext;
    private ApplicationComponent appComponent;

    /*** 调试工具地址输出 ***/
    public static void logDebugAddress(Context context) {
        // Looks up the named class by reflection and calls its static getAddressLog with a null
        // receiver. If the class or method is absent, the exception is swallowed and nothing is
        // logged.
        try {
            Class<?> clz = Class.forName("com.amitshekhar.do");
            Method m = clz.getMethod("getAddressLog");
            Object object = m.invoke(null);
            Log.e("DebugDB", "Address = " + object);
        } catch (Exception e) {
            // Do Nothing
        }
    }

    public ApplicationComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);

        //获取orm管理器
        OpenHelperManager.getHelper(this, DbHelper.class).getWritableDatabase();

        HostnameVerifier hv = new HostnameVerifier() {
            @Override
            public boolean verify(String urlHostName, SSLSession session) {
                // Hands every check to the platform's default HTTPS hostname verifier.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(urlHostName, session);
            }
        };
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
                Timber.tag("OKHTTP").d(s);
            }
        });
        // BODY level logs headers and full request and response bodies, sent to Timber under the
        // tag "OKHTTP".
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(logging);
        // Connect, read and write each time out after 10 seconds, and a failed connection is not
        // retried.
        builder.hostnameVerifier(hv)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);

        AndroidNetworking.initialize(this, builder.build());
        AndroidNetworking.setParserFactory(new GsonCallAdapterFactory(RequestHelper.createGson()));

        //添加日志打印监听
        Timber.plant(new LogPrinter());

        //CrashHandler
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(appContext = getApplicationContext());

        //注册扫码广播接受器
        ScanReceiver.register(getApplicationContext());

        // Debug 工具地址
        BestApp.logDebugAddress(this);

        // Built last, after the database, networking and logging are ready, and then injected into
        // this application.
        appComponent = ApplicationComponentImpl.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        appComponent.inject(this);
        Timber.e("Build.MODEL = " + Build.MODEL);
    }
}
