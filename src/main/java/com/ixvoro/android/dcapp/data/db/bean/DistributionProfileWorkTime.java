/*
 * ORMLite table with one row per site, keyed by siteCode, holding that site's expected start and
 * end of work as strings. The @Expose marks let Gson include the three fields when serializing or
 * parsing with exposed fields only.
 */
package com.ixvoro.android.dcapp.data.db.bean;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "distribution_profile_work_time")
public class DistributionProfileWorkTime implements Serializable {
    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * siteCode is the primary key, so changing it makes the object refer to another site's row on
     * its next create or update.
     */
    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    // 预计上班时间
    @DatabaseField
    @Expose
    private String beginTime;
    // 预计下班时间
    @DatabaseField
    @Expose
    private String endTime;

    // 部门代码
    @DatabaseField(id = true)
    @Expose
    private String siteCode;
}
