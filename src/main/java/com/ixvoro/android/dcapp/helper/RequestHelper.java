/*
 * Shared helpers for talking to the backend: signed headers, the BestRequest envelope filled with
 * user, site, time, version and device identifiers, Gson setup, a blocking form POST, an OkHttp
 * client factory, and the static base, portal and scan URLs. Device identifiers fall back through
 * several sources: getDeviceId tries the IMEI, then the build serial, then an id generated once
 * and stored in preferences; getDeviceSerial tries the serial, then a system property, else an
 * empty string. Small UI helpers for progress dialogs, text fields and activity state sit
 * alongside.
 */
package com.ixvoro.android.dcapp.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.EditText;

import com.ixvoro.android.dcapp.common.json.DateAdapter;
import com.ixvoro.android.dcapp.common.json.DateTypeAdapter;
import com.ixvoro.android.dcapp.request.SignatureBuilder;
import com.ixvoro.android.dcapp.data.network.base.BestRequest;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import lombok.SneakyThrows;

import app.net.request.HttpClientHelper;
import app.net.request.HttpHeader;
import app.net.request.RequestParams;
import app.util.DeviceUtils;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import timber.log.Timber;

import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

public class RequestHelper {

    /**
     * Stays null until setScanUrl is called, while portalUrl and baseUrl start empty.
     */
    static String scanUrl;
    static String portalUrl = "";
    static String baseUrl = "";

    public static RequestParams createRequestParams() {
        RequestParams params = new RequestParams();
        // Each call builds new headers, so every request carries a freshly signed authorization
        // value.
        params.headers = buildHeaders();
        return params;
    }

    private static List<HttpHeader> buildHeaders() {

        List<HttpHeader> headers = new ArrayList<>();
        headers.add(new HttpHeader("origin", "dcapp"));
        // buildSignature uses a new timestamp and nonce on each call, so each header list holds
        // its own signature.
        headers.add(new HttpHeader("authorization", SignatureBuilder.buildSignature()));

        return headers;
    }

    /**
     * Fills the same fields as fillBaseRequest, but the version comes from AppUtils and no Context
     * is needed; the phone number is always empty.
     */
    public static <T> BestRequest<T> buildBaseRequest() {
        BestRequest<T> request = new BestRequest<>();
        request.setUserID(UserPrefs.getUserId());
        request.setSiteID(UserPrefs.getUserSiteId());
        request.setClientTime(new Date());
        request.setClientVersion(AppUtils.getAppVersionCode());
        request.setDeviceID(getDeviceId());
        request.setDeviceSN(getDeviceSerial());
        request.setiMEI(PhoneUtils.getIMEI());
        request.setiMSI(PhoneUtils.getIMSI());
        request.setPhoneNumber("");

        return request;
    }

    public static Gson createGson() {
        return buildGson(false);
    }

    /**
     * Indeterminate and closable neither by back nor by touching outside, so the caller must
     * dismiss the returned dialog.
     */
    public static ProgressDialog showProgressDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        return progressDialog;
    }

    public static Gson buildGson(boolean onlyExposeAnnotation) {

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new DateAdapter());
        gsonBuilder.registerTypeAdapter(Date.class, new DateTypeAdapter());
        if (onlyExposeAnnotation) {
            gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        }

        return gsonBuilder.create();
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Returns the value it was given, so callers can set and use the URL in one expression.
     */
    public static String setBaseUrl(String baseUrl) {
        RequestHelper.baseUrl = baseUrl;
        return baseUrl;
    }

    public static String getPortalUrl() {
        return portalUrl;
    }

    public static String setPortalUrl(String value) {
        portalUrl = value;
        return value;
    }

    public static String getScanUrl() {
        return scanUrl;
    }

    public static void setScanUrl(String value) {
        scanUrl = value;
    }

    /**
     * A null view gives ""; otherwise the text is trimmed and upper-cased, e.g. " ab1 " becomes
     * "AB1".
     */
    public static String getTextValue(EditText textView) {
        if (textView == null) {
            return "";
        }

        return textView.getText().toString().trim().toUpperCase();
    }

    /**
     * Wraps params as requstData in a freshly filled BestRequest and serializes the whole envelope
     * with the default Gson.
     */
    public static String toRequestJson(Object params) {
        BestRequest request = buildBaseRequest();

        request.setRequstData(params);

        return createGson().toJson(request);
    }

    public static <T> void fillBaseRequest(BestRequest<T> request, Context context) {
        request.setUserID(UserPrefs.getUserId());
        request.setSiteID(UserPrefs.getUserSiteId());
        request.setClientTime(new Date());
        // The version comes from the package info of the given context, unlike buildBaseRequest.
        request.setClientVersion(DeviceUtils.getPackageInfo(context).versionCode);
        request.setDeviceID(getDeviceId());
        request.setDeviceSN(getDeviceSerial());
        request.setiMEI(PhoneUtils.getIMEI());
        request.setiMSI(PhoneUtils.getIMSI());
        request.setPhoneNumber("");
    }

    /**
     * SneakyThrows lets checked encoding and I/O exceptions escape without being declared, so
     * callers see them unchecked.
     */
    @SneakyThrows
    public static String postForm(String url, String req) {

        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        String encodedValue = URLEncoder.encode(req, "UTF-8");

        parameters.add(new BasicNameValuePair("req", encodedValue));

        // The body is the single form field req holding the URL-encoded JSON, e.g. {"a":1} is sent
        // as req=%7B%22a%22%3A1%7D.
        String formBodyString = "req=" + encodedValue;
        StringEntity stringEntity = new StringEntity(formBodyString, "UTF-8");
        stringEntity.setContentType("application/x-www-form-urlencoded");

        List<HttpHeader> headers = buildHeaders();
        // Blocks until the response arrives and returns only its body.
        return HttpClientHelper.sendRequest(url, stringEntity, headers).body;
    }

    /**
     * One timeout is used for connect, read and write, and failed connections are not retried.
     */
    public static OkHttpClient createHttpClient(final long timeout, final TimeUnit timeUnit, HttpLoggingInterceptor.Level logLevel) {

        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Hostname checks are handed to the platform's default HTTPS verifier.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Logs each OkHttp line under the tag OKHTTP, at the detail chosen by logLevel.
                Timber.tag("OKHTTP").d(message);
            }
        });
        loggingInterceptor.setLevel(logLevel);
        builder.addInterceptor(loggingInterceptor);
        builder.hostnameVerifier(hostnameVerifier);
        builder.connectTimeout(timeout, timeUnit);
        builder.readTimeout(timeout, timeUnit);
        builder.writeTimeout(timeout, timeUnit);
        builder.retryOnConnectionFailure(false);

        return builder.build();
    }

    private static boolean isValidValue(String value) {
        // Rejects null or empty text, "0", and "unknown" in any letter case.
        return !TextUtils.isEmpty(value) && !"0".equals(value) && !"unknown".equalsIgnoreCase(value);
    }

    static private String getSerialNumber() {
        try {
            // On Android O and later the serial comes from Build.getSerial, which throws
            // SecurityException without phone-state permission; Build.SERIAL is then used instead.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (SecurityException e) {
            return Build.SERIAL;
        }
    }

    public static boolean isActivityAlive(Activity activity) {
        // True only for a non-null activity that is neither finishing nor destroyed.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    static private String getSystemProperty(String sProperty) {
        String value = "";
        try {
            // SystemProperties is reached by reflection; any failure, or a null result, leaves the
            // empty string.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", new Class[]{String.class, String.class});
            Object result = get.invoke(null, new Object[]{sProperty, ""});
            if (result != null)
                value = result.toString().trim();
        } catch (Exception ex) {
        }

        return value;
    }

    public static String getDeviceId() {
        String imei = PhoneUtils.getIMEI();
        // Only null, empty and "0" are refused for the IMEI, and only lower-case "unknown" for the
        // serial, unlike isValidValue.
        if (!TextUtils.isEmpty(imei) && !"0".equals(imei)) {
            return imei;
        }

        String serialSn = Build.SERIAL;
        if (!TextUtils.isEmpty(serialSn) && !"unknown".equals(serialSn)) {
            return serialSn;
        }

        // Last resort: an id generated once and kept in the pref_default store under device_id, so
        // later calls return the same value.
        SPUtils sp = SPUtils.getInstance("pref_default");
        String key = "device_id";
        String deviceId = sp.getString(key, null);
        if (deviceId == null) {
            Random r = new Random();
            // nextInt(9999) + 1 gives 1 to 9999 and %04d pads it, so 42 becomes 0042 after "D" and
            // the current milliseconds.
            int value = r.nextInt(9999) + 1;

            deviceId = String.format("D%d%04d", System.currentTimeMillis(), value);

            sp.put(key, deviceId);
        }

        return deviceId;
    }

    /**
     * Tries the platform serial, then the ro.serialno property, and returns an empty string if
     * neither passes isValidValue.
     */
    public static String getDeviceSerial() {
        String value = getSerialNumber();

        if (!isValidValue(value)) {
            value = getSystemProperty("ro.serialno");
        }

        if (!isValidValue(value)) {
            value = "";
        }

        return value;
    }
}
