/*
 * Request to start a work order. It identifies the order by id and code plus an inventory id, and
 * carries the operator's site, work team and the client start time. Gson's @SerializedName gives
 * four of the fields JSON names that differ from their Java names.
 */
package com.ixvoro.android.dcapp.data.network.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * @Description: 执行工单
 */
public class PerformWorkOrderRequest {

    /**
     * Package-private, like several fields here; Gson still serialises it because it reads fields
     * directly.
     */
    long inventoryId;
    /**
     * Under Gson this field is written and read as "ownSiteCode"; the same pattern maps the next
     * three fields to workTeamId, workTeamName and clientStartTime.
     */
    @SerializedName("ownSiteCode")
    String operateUserSiteCode;
    @SerializedName("workTeamId")
    Long operateUserWorkTeamId;
    @SerializedName("workTeamName")
    String operateUserWorkTeamName;
    @SerializedName("clientStartTime")
    Date startPerformTime;
    private String workOrderCode;
    long workOrderId;

    public long getInventoryId() {
        return inventoryId;
    }

    public String getOperateUserSiteCode() {
        return operateUserSiteCode;
    }

    public Long getOperateUserWorkTeamId() {
        return operateUserWorkTeamId;
    }

    public String getOperateUserWorkTeamName() {
        return operateUserWorkTeamName;
    }

    public Date getStartPerformTime() {
        return startPerformTime;
    }

    public String getWorkOrderCode() {
        return workOrderCode;
    }

    public long getWorkOrderId() {
        return workOrderId;
    }

    public void setInventoryId(long inventoryId) {
        this.inventoryId = inventoryId;
    }

    public void setOperateUserSiteCode(String operateUserSiteCode) {
        this.operateUserSiteCode = operateUserSiteCode;
    }

    public void setOperateUserWorkTeamId(Long operateUserWorkTeamId) {
        this.operateUserWorkTeamId = operateUserWorkTeamId;
    }

    public void setOperateUserWorkTeamName(String operateUserWorkTeamName) {
        this.operateUserWorkTeamName = operateUserWorkTeamName;
    }

    public void setStartPerformTime(Date startPerformTime) {
        this.startPerformTime = startPerformTime;
    }

    public void setWorkOrderCode(String workOrderCode) {
        this.workOrderCode = workOrderCode;
    }

    public void setWorkOrderId(long workOrderId) {
        this.workOrderId = workOrderId;
    }

}
