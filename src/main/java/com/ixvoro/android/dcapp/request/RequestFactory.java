package com.ixvoro.android.dcapp.request;

import com.ixvoro.android.dcapp.helper.RequestHelper;

import java.util.HashMap;
import java.util.Map;

import new_.new_.do_.do__2;
import new_.new_.do_.for__2;
import new_.new_.do_.if_;

public class RequestFactory {

    /**
     * A new signature is made on every call, so each request gets a fresh timestamp and nonce.
     */
    public static Map<String, String> buildHeaders() {

        Map<String, String> headers = new HashMap<>();
        headers.put("origin", "dcapp");
        headers.put("authorization", SignatureBuilder.buildSignature());

        return headers;
    }

    /**
     * Sets the params first and then the signed headers on the new builder.
     */
    public static do__2 newRequestWithHeaders(String url, Map<String,String> params) {

        do__2 builder = new do__2(url);
        builder.if__4(params);
        builder.do__5(buildHeaders());

        return builder;
    }

    /**
     * Wraps the object in the base request envelope and sends it as the form field "req".
     */
    public static for__2 newFormRequest(String urlString, Object request) {

        String jsonString = RequestHelper.toRequestJson(request);

        for__2 builder = new for__2(urlString);
        builder.do__5("req", jsonString);
        builder.do__6(buildHeaders());

        return builder;
    }

    public static if_ newParamRequest(String urlString, Object request) {

        String jsonString = RequestHelper.toRequestJson(request);

        if_ builder = new if_(urlString);
        builder.if__3("req", jsonString);
        builder.do__6(buildHeaders());

        return builder;
    }

    /**
     * The body is the enveloped JSON, logged before sending.
     */
    public static <T> for__2 newJsonPost(String urlString, T parameter) {
        String jsonBody = RequestHelper.toRequestJson(parameter);
        catch_.do_.do_.if__3("PostRequestBuilder.post=" + jsonBody);

        for__2 builder = new for__2(urlString);
        builder.if__3("application/json");
        builder.do__4(jsonBody);
        builder.do__6(buildHeaders());

        return builder;
    }

}
