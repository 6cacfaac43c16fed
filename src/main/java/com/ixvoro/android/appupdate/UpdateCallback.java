package com.ixvoro.android.appupdate;

/**
 * Receives progress and outcome of an update run. Both onError and onFailure carry a message and
 * cause.
 */
public interface UpdateCallback {
    void onStart();
    void onProgress(long progress);
    void onError(String message, Throwable throwable);
    void onDownloadComplete(boolean needInstallApk);

    void onFinish();
    void onCancel();
    void onFailure(String message, Throwable throwable);
}
