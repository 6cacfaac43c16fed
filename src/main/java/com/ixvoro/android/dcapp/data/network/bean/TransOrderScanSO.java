/*
 * Serializable scan request for transport orders: a scan code, a task type, the owning site code
 * and a site code, all strings with plain accessors.
 */
package com.ixvoro.android.dcapp.data.network.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or changing
 * fields stops previously serialized copies from deserializing.
 */
public class TransOrderScanSO implements Serializable {
    private String scanCode;
    private String taskType;
    // 所属网点
    private String ownSiteCode;
    /**
     * Kept separate from ownSiteCode; setting one never changes the other.
     */
    private String siteCode;

    public String getOwnSiteCode() {
        return ownSiteCode;
    }

    public String getScanCode() {
        return scanCode;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setOwnSiteCode(String ownSiteCode) {
        this.ownSiteCode = ownSiteCode;
    }

    public void setScanCode(String scanCode) {
        this.scanCode = scanCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }
}
