/*
 * Holds the HttpResponse from sendRequest and its body text, which stays null when the response
 * has no entity.
 */
package app.net.response;

import org.apache.http.HttpResponse;

public class HttpResult {
    public String body;
    public HttpResponse response;
}
