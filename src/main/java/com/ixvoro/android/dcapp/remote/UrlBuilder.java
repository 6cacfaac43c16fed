package com.ixvoro.android.dcapp.remote;

import com.ixvoro.android.dcapp.helper.RequestHelper;

/**
 * 请求URL生成类
 */

public final class UrlBuilder {

    /**
     * The prefix comes from RequestHelper.getPortalUrl(), so every "ws/" URL depends on what that
     * value holds.
     */
    public static String getWsBaseUrl() {
        return RequestHelper.getPortalUrl() + "ws/";
    }

    /**
     * WS路径
     */
    public static String getWsUrl(String path) {
        return RequestHelper.getPortalUrl() + "ws/" + path;
    }

    /**
     * 基地址加相对地址
     */
    public static String getMobileUrl(String path) {
        return RequestHelper.getBaseUrl() + path;
    }

    /**
     * 新WS路径
     */
    public static String getNewMobileUrl(String path) {
        return RequestHelper.getPortalUrl() + "newMobile/" + path;
    }

    /**
     * 完整路径
     *
     * @param path 子路径
     * @return 完整路径
     */
    public static String getFullUrl(String path) {
        // The prefix is RequestHelper.getScanUrl(), unlike getMobileUrl, which uses the base
        // URL.
        return RequestHelper.getScanUrl() + path;
    }
}
