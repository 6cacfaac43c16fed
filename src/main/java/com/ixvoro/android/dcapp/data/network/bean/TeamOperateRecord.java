/*
 * Record of one team scan operation: scan type id, site code, the operation day as a string,
 * transport order and sub-order numbers, the previous or next site's code and name, a weight and a
 * user id. It extends AbstractBo and only stores values; no field is checked or derived from
 * another.
 */
package com.ixvoro.android.dcapp.data.network.bean;

import com.ixvoro.android.dcapp.data.db.bean.AbstractBo;

public class TeamOperateRecord extends AbstractBo {
    /**
     * scanTypeId and userId are boxed Long, so they are null when unset rather than 0, and
     * unboxing them without a check throws NullPointerException.
     */
    private Long scanTypeId;
    private String siteCode;
    /**
     * The day is kept as a string, so its format is whatever the producer sends; nothing here
     * parses or validates it.
     */
    private String operateDayStr;
    private String transOrderNum;
    private String subTransOrderNum;
    /**
     * A single code and name pair holds either the previous or the next site, and nothing here
     * records which one, so callers must know this from context.
     */
    private String preOrNextSiteCode;
    /**
     * Weight is a string, so callers must parse it before any arithmetic and handle blank or
     * non-numeric text.
     */
    private String weightNum;
    private Long userId;
    private String preOrNextSiteName;

    public String getOperateDayStr() {
        return operateDayStr;
    }

    public String getPreOrNextSiteCode() {
        return preOrNextSiteCode;
    }

    public String getPreOrNextSiteName() {
        return preOrNextSiteName;
    }

    public Long getScanTypeId() {
        return scanTypeId;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public String getSubTransOrderNum() {
        return subTransOrderNum;
    }

    public String getTransOrderNum() {
        return transOrderNum;
    }

    public Long getUserId() {
        return userId;
    }

    public String getWeightNum() {
        return weightNum;
    }

    public void setOperateDayStr(String operateDayStr) {
        this.operateDayStr = operateDayStr;
    }

    public void setPreOrNextSiteCode(String preOrNextSiteCode) {
        this.preOrNextSiteCode = preOrNextSiteCode;
    }

    public void setPreOrNextSiteName(String preOrNextSiteName) {
        this.preOrNextSiteName = preOrNextSiteName;
    }

    public void setScanTypeId(Long scanTypeId) {
        this.scanTypeId = scanTypeId;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setSubTransOrderNum(String subTransOrderNum) {
        this.subTransOrderNum = subTransOrderNum;
    }

    public void setTransOrderNum(String transOrderNum) {
        this.transOrderNum = transOrderNum;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setWeightNum(String weightNum) {
        this.weightNum = weightNum;
    }
}
