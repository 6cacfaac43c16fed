/*
 * Builds Rx2 AndroidNetworking requests carrying the app's signed headers. Each builder gets a
 * fresh origin and authorization header map. The POST variants wrap the payload in the BestRequest
 * envelope through RequestHelper.toRequestJson before sending it as a form field, a multipart
 * field or a raw JSON body. Callers add anything else and build the request themselves.
 */
package com.ixvoro.android.dcapp.request;

import com.ixvoro.android.dcapp.helper.RequestHelper;

import java.util.HashMap;
import java.util.Map;

import com.rx2androidnetworking.Rx2ANRequest;

import timber.log.Timber;

public class RequestFactory {

    /**
     * Map form of the headers RequestHelper builds as a list; each call signs anew.
     */
    public static Map<String, String> buildHeaders() {

        Map<String, String> headers = new HashMap<>();
        headers.put("origin", "dcapp");
        headers.put("authorization", SignatureBuilder.buildSignature());

        return headers;
    }

    public static Rx2ANRequest.GetRequestBuilder newRequestWithHeaders(String url, Map<String,String> params) {

        Rx2ANRequest.GetRequestBuilder builder = new Rx2ANRequest.GetRequestBuilder(url);
        // The GET sends params as the query string; no envelope is added.
        builder.addQueryParameter(params);
        builder.addHeaders(buildHeaders());

        return builder;
    }

    public static Rx2ANRequest.PostRequestBuilder newFormRequest(String urlString, Object request) {

        String jsonString = RequestHelper.toRequestJson(request);

        Rx2ANRequest.PostRequestBuilder builder = new Rx2ANRequest.PostRequestBuilder(urlString);
        // The envelope JSON is sent as the single body parameter req.
        builder.addBodyParameter("req", jsonString);
        builder.addHeaders(buildHeaders());

        return builder;
    }

    public static Rx2ANRequest.MultiPartBuilder newParamRequest(String urlString, Object request) {

        String jsonString = RequestHelper.toRequestJson(request);

        Rx2ANRequest.MultiPartBuilder builder = new Rx2ANRequest.MultiPartBuilder(urlString);
        // Same payload as newFormRequest, but sent as a multipart field named req.
        builder.addMultipartParameter("req", jsonString);
        builder.addHeaders(buildHeaders());

        return builder;
    }

    public static <T> Rx2ANRequest.PostRequestBuilder newJsonPost(String urlString, T parameter) {
        String jsonBody = RequestHelper.toRequestJson(parameter);
        // Logs the whole JSON body at error level before sending.
        Timber.e("PostRequestBuilder.post=" + jsonBody);

        Rx2ANRequest.PostRequestBuilder builder = new Rx2ANRequest.PostRequestBuilder(urlString);
        builder.setContentType("application/json");
        builder.addStringBody(jsonBody);
        builder.addHeaders(buildHeaders());

        return builder;
    }

}
