/*
 * Detail for a truck job: the site it concerns and the site it belongs to, each as an id, code and
 * name, a list of applicable site ids carried in one string, and a time card code. Fields are only
 * stored, and none is derived from another.
 */
package com.ixvoro.android.dcapp.data.network.bean;

public class TruckJobDetail {
    /**
     * This list is held in a single String. Its separator and format come from whoever fills it,
     * so callers must split it themselves and handle null or empty text.
     */
    private String applySiteIdList;
    private String belongSiteCode;
    /**
     * The belongSite id, code and name are set independently, so they can disagree if only some
     * are updated. The id is a boxed Long and may be null.
     */
    private Long belongSiteId;
    private String belongSiteName;
    private String siteCode;
    /**
     * siteId is a boxed Long that is null until set. Like the belongSite fields, it is not kept in
     * step with siteCode or siteName.
     */
    private Long siteId;
    private String siteName;
    /**
     * 时效卡编码
     */
    private String timeCardCode;

    public String getApplySiteIdList() {
        return applySiteIdList;
    }

    public String getBelongSiteCode() {
        return belongSiteCode;
    }

    public Long getBelongSiteId() {
        return belongSiteId;
    }

    public String getBelongSiteName() {
        return belongSiteName;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public Long getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getTimeCardCode() {
        return timeCardCode;
    }

    public void setApplySiteIdList(String applySiteIdList) {
        this.applySiteIdList = applySiteIdList;
    }

    public void setBelongSiteCode(String belongSiteCode) {
        this.belongSiteCode = belongSiteCode;
    }

    public void setBelongSiteId(Long belongSiteId) {
        this.belongSiteId = belongSiteId;
    }

    public void setBelongSiteName(String belongSiteName) {
        this.belongSiteName = belongSiteName;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setTimeCardCode(String timeCardCode) {
        this.timeCardCode = timeCardCode;
    }
}
