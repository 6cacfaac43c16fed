/*
 * Settings for one HttpClientUtil.execute call. Null timeouts leave the shared values in
 * HttpClientHelper unchanged.
 */
package app.net.request;

import android.os.Handler;

import java.util.List;

import org.apache.http.HttpEntity;

public class RequestParams {
    public String url;
    /**
     * Bound to the Looper of the thread that constructs this object, so callbacks posted to it run
     * on that thread; that thread must have a Looper.
     */
    public Handler handler = new Handler();
    public Integer socketTimeout;
    public Integer connectTimeout;
    public HttpEntity body;
    public ResponseCallback callback;
    public List<HttpHeader> headers;
}
