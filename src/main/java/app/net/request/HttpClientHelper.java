/*
 * Sends one HTTP POST with optional headers and returns the response with its body text, and turns
 * request failures into a user-facing message. sendRequest builds a new DefaultHttpClient on each
 * call. Its timeouts come from the two public static fields, so the last value written there
 * applies to every later request. Any failure leaves sendRequest as the original exception through
 * rethrow. buildErrorResult is where such an exception becomes a RequestResult.
 */
package app.net.request;

import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import app.net.response.HttpResult;
import app.net.response.RequestResult;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientHelper {
    /**
     * Milliseconds to wait for a connection to be set up. The field is shared by all threads, and
     * HttpClientUtil overwrites it when a request supplies its own value.
     */
    public static int connectTimeout = 8000;
    /**
     * Milliseconds a read may block waiting for data (SO_TIMEOUT) before a SocketTimeoutException
     * is thrown. It is shared in the same way as connectTimeout.
     */
    public static int socketTimeout = 10000;


    public static HttpResult sendRequest(String url,HttpEntity entity,List<HttpHeader> headerList){
        HttpResult result = new HttpResult();
        InputStreamReader in;
        BufferedReader br;
        String line;
        StringBuilder sb = new StringBuilder();
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
        HttpConnectionParams.setSoTimeout(params, socketTimeout);
        DefaultHttpClient hc = new DefaultHttpClient();
        hc.setParams(params);
        HttpPost post = new HttpPost(url);
        if (null != headerList) {
            for (HttpHeader header : headerList) {
                post.setHeader(header.name, header.value);
            }
        }
        post.setEntity(entity);
        HttpResponse response = null;
        try {
            response = FirebasePerfHttpClient.execute(hc, post);

            // readLine strips line terminators and nothing is put between lines, so a body of
            // "a\nb" becomes "ab". A response with no entity leaves body null.
            if(response.getEntity() != null){
                in = new InputStreamReader(response.getEntity().getContent());
                br = new BufferedReader(in);
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                result.body = sb.toString();
            }
        } catch (Throwable e) {
            // Rethrows the original checked or unchecked exception unwrapped.
            throw rethrow(e);
        } finally {
            // Shutting down the connection manager releases the socket. The body must be fully
            // read before this point, because its content stream belongs to that connection.
            hc.getConnectionManager().shutdown();
        }
        result.response = response;
        return result;
    }

    public static RequestResult buildErrorResult(String errormsg,Throwable e){
        RequestResult result = new RequestResult();
        String message = "";
        boolean isServerOp = false;

        result.setError(e);
        result.setFailed(isServerOp);

        if (errormsg == null)
            errormsg = "";
        message = errormsg;

        // The exact text "login session expired" wins over any exception type. After that the
        // branches test the exception class, and the first match decides.
        if (errormsg.equals("login session expired")) {
            message = "登录信息过期";
            isServerOp = true;
        } else if (e instanceof HttpResponseException) {
            // Example: status 500 falls through to the last case, so the message ends with
            // "(500)".
            int statusCode = ((HttpResponseException) e).getStatusCode();
            if (statusCode == 404)
                message = "页面未找到，服务器可能在维护(404)";
            else if (statusCode == 503)
                message = "服务器暂时不可用(503)";
            else
                message = String.format("服务器端逻辑错误(%s)",statusCode);
            isServerOp = true;
        } else if (e instanceof HttpHostConnectException) {
            isServerOp = true;
            message = "网络不能连接";
        } else if (e instanceof SocketException) {
            isServerOp = true;
            message = "网络连接被断开";
        } else if (e instanceof SocketTimeoutException
                || e instanceof ConnectTimeoutException) {
            isServerOp = true;
            message = "连接超时";
        } else if (e instanceof UnknownHostException) {
            isServerOp = true;
            message = "不能连接到服务器，没有可用的网络";
        } else if (e instanceof ClassCastException) {
            isServerOp =true;
            message = "服务器返回不可识别的数据";
        } else if (e instanceof HttpResponseException) {
            isServerOp = true;
            message = "服务器返回不可识别的http数据";
        }
        result.setMessage(message);
        // failed ends up true for every recognised case and false when no branch matched, whatever
        // the earlier setFailed call set.
        result.setFailed(isServerOp);
        return result;
    }

    // 重新抛出异常，无需声明受检异常。
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, and the caller infers T as RuntimeException. A checked
        // exception such as IOException is therefore thrown as it is, with no throws clause. The
        // method never returns normally.
        throw (T) thrown;
    }
}
