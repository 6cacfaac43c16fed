/*
 * Response bean for a site's status, with Gson mapping the JSON keys id and status onto the
 * fields. isDisabled reduces the five enum states to a yes or no answer.
 */
package com.ixvoro.android.dcapp.data.network.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 网点状态返回数据Bean
 */
public class SiteStatusResp {
    @SerializedName("id")
    private Long id;

    @SerializedName("status")
    private SiteStatus status;

    public Long getId() {
        return id;
    }

    public SiteStatus getStatus() {
        return status;
    }

    /**
     * True only for DISABLE and UNUSED. QUITED, ENABLE, PAUSE and a null status all give false;
     * for example, status PAUSE returns false.
     */
    public boolean isDisabled() {
        return status == SiteStatus.DISABLE || status == SiteStatus.UNUSED;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStatus(SiteStatus status) {
        this.status = status;
    }

    /**
     * Gson matches these by constant name, such as "DISABLE", not by the label passed to the
     * constructor.
     */
    enum SiteStatus {
        DISABLE("禁用"),
        UNUSED("未启用"),
        QUITED("退网"),
        ENABLE("在用"),
        PAUSE("暂停");

        private String name;

        SiteStatus(String name) {
            this.name = name;
        }
    }
}
