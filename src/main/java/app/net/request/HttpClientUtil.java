/*
 * Runs one POST on an AsyncTask and reports the outcome to a ResponseCallback. doInBackground
 * copies any timeouts from RequestParams into HttpClientHelper's static fields, then sends the
 * request. It posts onSucess for status 200, or onFailure for any other status, through the
 * request's Handler, so those two run on the Handler's thread. OnResponse is called directly on
 * the background thread. buildFormEntity makes a form body that can be passed in as
 * RequestParams.body.
 */
package app.net.request;

import android.os.AsyncTask;
import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import app.net.response.HttpResult;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.message.BasicNameValuePair;

public class HttpClientUtil {

    public static void execute(RequestParams params) {
        new RequestTask().execute(params);
    }

    public static class RequestTask extends AsyncTask<RequestParams, Void, Void> {

        @Override
        protected Void doInBackground(RequestParams... paramses) {
            RequestParams params = paramses[0];
            final String url = params.url;
            final Handler handler = params.handler;
            // Timeouts are written to shared static fields and are never reset, so a later request
            // without its own values reuses these.
            if (params.connectTimeout != null) {
                HttpClientHelper.connectTimeout = params.connectTimeout;
            }
            if (params.socketTimeout != null) {
                HttpClientHelper.socketTimeout = params.socketTimeout;
            }
            try {
                final HttpResult result = HttpClientHelper.sendRequest(url, params.body, params.headers);
                final int statusCode = result.response.getStatusLine().getStatusCode();
                final String json = result.body;
                // Only exactly 200 counts as success. A 201 or 204 goes to onFailure with an
                // HttpResponseException carrying that code, plus the body text.
                if (statusCode == 200) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            params.callback.onSucess(statusCode, json);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            params.callback.onFailure(new HttpResponseException(statusCode, "http错误"), json);
                        }
                    });
                }
                params.callback.OnResponse(result.response);
            } catch (final Exception e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        params.callback.onFailure(e, "");
                    }
                });
            }
            return null;
        }
    }

    /**
     * Wraps requestContent as the single URL-encoded UTF-8 form field "req", so "a b" is sent as
     * req=a+b. Returns null if the encoding is not supported.
     */
    public static AbstractHttpEntity buildFormEntity(String requestContent) {
        List<NameValuePair> reqparams = new ArrayList<NameValuePair>();
        BasicNameValuePair param = new BasicNameValuePair("req",
                requestContent);
        reqparams.add(param);
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(reqparams, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // 编码不支持时返回null
        }

        return (AbstractHttpEntity) entity;
    }
}
