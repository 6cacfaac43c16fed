// Stand-in for Fast Android Networking's request (not served), on OkHttp: sends one built request
// through the shared or the request's own client; a download writes the body to a file on the
// library's priority pool (concurrent.executor) and reports back on the main thread.
package com.androidnetworking.common;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.internal.InternalRunnable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;

import concurrent.executor.ExecutorSupplier;
import concurrent.executor.ExecutorSupplierHolder;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {
    private final Request request;
    private final OkHttpClient client;
    private Priority priority = Priority.MEDIUM;
    private File file;
    private DownloadProgressListener progressListener;

    protected ANRequest(Request request, OkHttpClient client) {
        this.request = request;
        this.client = client != null ? client : AndroidNetworking.getClient();
    }

    /** Runs the call; a failed connection or a status other than 2xx becomes an ANError. */
    protected Response send() throws ANError {
        Response response;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            throw new ANError(e);
        }
        if (!response.isSuccessful()) {
            response.close();
            throw new ANError(response);
        }
        return response;
    }

    public void setDownloadProgressListener(DownloadProgressListener listener) {
        progressListener = listener;
    }

    public void startDownload(final DownloadListener listener) {
        ExecutorSupplier executors = ExecutorSupplierHolder.getInstance().getExecutorSupplier();
        final Executor main = executors.getMainThreadExecutor();
        executors.getHighPriorityExecutor().submit(new InternalRunnable(priority) {
            @Override
            public void run() {
                try (Response response = send(); ResponseBody body = response.body();
                     InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    final long total = body.contentLength();
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        final long sofar = done += n;
                        if (progressListener != null) {
                            main.execute(() -> progressListener.onProgress(sofar, total));
                        }
                    }
                    main.execute(listener::onDownloadComplete);
                } catch (ANError e) {
                    main.execute(() -> listener.onError(e));
                } catch (IOException e) {
                    main.execute(() -> listener.onError(new ANError(e)));
                }
            }
        });
    }

    public static class DownloadBuilder {
        private final String url;
        private final File file;
        private Priority priority = Priority.MEDIUM;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.file = new File(dirPath, fileName);
        }

        /**
         * The tag is ignored in this stub, unlike Fast Android Networking, which keeps it so that
         * requests can be cancelled by tag.
         */
        public DownloadBuilder setTag(Object tag) {
            return this;
        }

        public DownloadBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            ANRequest request = new ANRequest(new Request.Builder().url(url).build(), null);
            request.priority = priority;
            request.file = file;
            return request;
        }
    }
}
