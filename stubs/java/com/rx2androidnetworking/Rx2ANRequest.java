// Stand-in for Fast Android Networking's Rx2 requests (not served), on OkHttp and RxJava 2: GET,
// form or string-body POST and multipart builders with headers and an optional own client; the
// built request gives an Observable that sends it when subscribed and parses the body with the
// parser factory set on AndroidNetworking.
package com.rx2androidnetworking;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Rx2ANRequest extends ANRequest {

    Rx2ANRequest(Request request, OkHttpClient client) {
        super(request, client);
    }

    @SuppressWarnings("unchecked")
    public <T> Observable<T> getParseObservable(final TypeToken<T> typeToken) {
        return Observable.fromCallable(() -> {
            // This stub parses the body whatever the status code, unlike Fast Android Networking,
            // which passes an ANError to the observer when the response code is 400 or more.
            try (Response response = send()) {
                return (T) AndroidNetworking.getParserFactory().createCallAdapter(typeToken.getType())
                        .convert(response.body());
            }
        });
    }

    abstract static class Builder<B extends Builder<B>> {
        final Request.Builder request = new Request.Builder();
        final String url;
        OkHttpClient client;

        Builder(String url) {
            this.url = url;
        }

        @SuppressWarnings("unchecked")
        public B addHeaders(Map<String, String> headers) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setOkHttpClient(OkHttpClient client) {
            this.client = client;
            return (B) this;
        }

        abstract Request.Builder prepare();

        public Rx2ANRequest build() {
            return new Rx2ANRequest(prepare().build(), client);
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        private final HttpUrl.Builder query;

        public GetRequestBuilder(String url) {
            super(url);
            query = HttpUrl.get(url).newBuilder();
        }

        public GetRequestBuilder addQueryParameter(Map<String, String> params) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                query.addQueryParameter(param.getKey(), param.getValue());
            }
            return this;
        }

        @Override
        Request.Builder prepare() {
            return request.url(query.build()).get();
        }
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        private final FormBody.Builder form = new FormBody.Builder();
        private String contentType;
        private String stringBody;

        public PostRequestBuilder(String url) {
            super(url);
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            form.add(key, value);
            return this;
        }

        public PostRequestBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public PostRequestBuilder addStringBody(String body) {
            stringBody = body;
            return this;
        }

        @Override
        Request.Builder prepare() {
            RequestBody body = stringBody != null
                    ? RequestBody.create(MediaType.parse(contentType != null ? contentType : "text/plain"), stringBody)
                    : form.build();
            return request.url(url).post(body);
        }
    }

    public static class MultiPartBuilder extends Builder<MultiPartBuilder> {
        private final MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);

        public MultiPartBuilder(String url) {
            super(url);
        }

        public MultiPartBuilder addMultipartParameter(String key, String value) {
            parts.addFormDataPart(key, value);
            return this;
        }

        public MultiPartBuilder addMultipartFile(String key, File file) {
            // This stub types every file part as application/octet-stream, while Fast Android
            // Networking guesses the part's media type from the file name.
            parts.addFormDataPart(key, file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
            return this;
        }

        @Override
        Request.Builder prepare() {
            return request.url(url).post(parts.build());
        }
    }
}
