// Stand-in for Fast Android Networking's facade (com.androidnetworking.AndroidNetworking), which no
// registry serves: the tree's copy (cache/CacheManager) under its real name, holding the shared
// OkHttp client and parser factory that the request builders use.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.Parser;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class AndroidNetworking {
    private static OkHttpClient client = new OkHttpClient();
    private static Parser.Factory parserFactory;

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }

    public static void initialize(Context context, OkHttpClient okHttpClient) {
        // Provide a default 10 MB disk cache when none is configured
        if (okHttpClient != null && okHttpClient.cache() == null) {
            OkHttpClient.Builder builder = okHttpClient.newBuilder();
            // 1024 * 1024 * 10 is 10,485,760 bytes. The application context is used so the cache
            // does not hold an activity.
            builder.cache(new Cache(new File(context.getApplicationContext().getCacheDir(), "cache_an"), 1024 * 1024 * 10));
            okHttpClient = builder.build();
        }
        client = okHttpClient;
    }
    public static void setParserFactory(Parser.Factory factory) {
        parserFactory = factory;
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static Parser.Factory getParserFactory() {
        return parserFactory;
    }
}
