/*
 * Base callback whose three methods each throw NullPointerException unless a subclass overrides
 * them. HttpClientUtil posts onSucess or onFailure to the Handler and calls OnResponse directly.
 */
package app.net.request;

import org.apache.http.HttpResponse;

public class ResponseCallback {
    public void OnResponse(HttpResponse response) {
        throw new NullPointerException();
    }

    public void onSucess(int statusCode, String json) {
        throw new NullPointerException();
    }

    public void onFailure(Throwable e, String body) {
        throw new NullPointerException();
    }
}
