package com.ixvoro.android.dcapp.data.network.bean;

/**
 * The update check's answer: the newest release, where to fetch it, and the server's clock.
 */
public class UpdateBean {
    /**
     * Getters only; fields that were never set read as 0 or null.
     */
    private int versionCode;

    private String versionName;

    private String updateUrl;

    private long serverTime;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public long getServerTime() {
        return serverTime;
    }
}
