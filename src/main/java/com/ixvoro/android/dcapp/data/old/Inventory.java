/*
 * ORMLite entity for table t_Inventory describing one inventory-count task: its code, owning site,
 * target site, work team, work order, task status and client start, end and estimated completion
 * times. Fields marked @DatabaseField become columns named after the field. None sets useGetSet,
 * so ORMLite reads and writes them directly by reflection, and renaming a field renames its
 * column. WorkOrderDbSourceOld loads rows by id and deletes old ones. Its upload grouping places
 * the loaded Inventory into WorkOrderActVO beside the TaskScanRecord rows whose inventoryId points
 * at it.
 */
package com.ixvoro.android.dcapp.data.old;

import com.ixvoro.android.dcapp.data.db.bean.UploadBaseBo;
import com.ixvoro.android.dcapp.data.enums.TaskStatus;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 盘点任务
 */
@DatabaseTable(tableName = "t_Inventory")
public class Inventory extends UploadBaseBo {
    @DatabaseField
    private Date clientEndTime;

    @DatabaseField
    private Date clientStartTime;

    @DatabaseField
    private String code;

    @DatabaseField
    private Date estimateCompleteTime;
    /**
     * Primitive int, so a new Inventory carries 0 here until set, unlike the boxed fields, which
     * start as null.
     */
    @DatabaseField
    private int function;

    @DatabaseField
    private String inventoryVersion;

    /**
     * Boxed Boolean that may be null; its accessors are getVirtual and setVirtual, not
     * getIsVirtual, so bean-style tools see a property named virtual.
     */
    @DatabaseField
    private Boolean isVirtual;

    private String licensePlate;

    /**
     * Also not a column, so operateTime, like licensePlate, stays in memory only.
     */
    private Date operateTime;

    @DatabaseField
    private String ownSiteCode;

    /**
     * Boxed Long, so unset site and team ids stay null rather than reading as 0.
     */
    @DatabaseField
    private Long ownSiteId;

    @DatabaseField
    private String ownSiteName;

    /**
     * Plain string column; unlike taskStatus it is not tied to an enum, so any text is accepted.
     */
    @DatabaseField
    private String processStatus;

    @DatabaseField
    private String scanCode;

    @DatabaseField
    private String siteCode;

    @DatabaseField
    private Long siteId;

    @DatabaseField
    private String siteName;

    /**
     * ORMLite stores an enum by its constant name by default, so renaming a TaskStatus constant
     * leaves existing rows holding a name it no longer knows.
     */
    @DatabaseField
    private TaskStatus taskStatus;

    @DatabaseField
    private String taskType;

    //工单ID
    @DatabaseField
    private Long workOrderId;

    @DatabaseField
    private Long workTeamId;

    @DatabaseField
    private String workTeamName;

    /**
     * No-argument constructor that ORMLite needs to build instances when it reads rows.
     */
    public Inventory() {
    }

    public Date getClientEndTime() {
        return clientEndTime;
    }

    public void setClientEndTime(Date clientEndTime) {
        this.clientEndTime = clientEndTime;
    }

    public Date getClientStartTime() {
        return clientStartTime;
    }

    public void setClientStartTime(Date clientStartTime) {
        this.clientStartTime = clientStartTime;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Date getEstimateCompleteTime() {
        return estimateCompleteTime;
    }

    public void setEstimateCompleteTime(Date estimateCompleteTime) {
        this.estimateCompleteTime = estimateCompleteTime;
    }

    public int getFunction() {
        return function;
    }

    public void setFunction(int function) {
        this.function = function;
    }

    public String getInventoryVersion() {
        return inventoryVersion;
    }

    public void setInventoryVersion(String inventoryVersion) {
        this.inventoryVersion = inventoryVersion;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public Date getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(Date operateTime) {
        this.operateTime = operateTime;
    }

    public String getOwnSiteCode() {
        return ownSiteCode;
    }

    public void setOwnSiteCode(String ownSiteCode) {
        this.ownSiteCode = ownSiteCode;
    }

    public Long getOwnSiteId() {
        return ownSiteId;
    }

    public void setOwnSiteId(Long ownSiteId) {
        this.ownSiteId = ownSiteId;
    }

    public String getOwnSiteName() {
        return ownSiteName;
    }

    public void setOwnSiteName(String ownSiteName) {
        this.ownSiteName = ownSiteName;
    }

    public String getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(String processStatus) {
        this.processStatus = processStatus;
    }

    public String getScanCode() {
        return scanCode;
    }

    public void setScanCode(String scanCode) {
        this.scanCode = scanCode;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public Long getSiteId() {
        return siteId;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public TaskStatus getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(TaskStatus taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public Boolean getVirtual() {
        return isVirtual;
    }

    public void setVirtual(Boolean aVirtual) {
        isVirtual = aVirtual;
    }

    public Long getWorkOrderId() {
        return workOrderId;
    }

    public void setWorkOrderId(Long workOrderId) {
        this.workOrderId = workOrderId;
    }

    public Long getWorkTeamId() {
        return workTeamId;
    }

    public void setWorkTeamId(Long workTeamId) {
        this.workTeamId = workTeamId;
    }

    public String getWorkTeamName() {
        return workTeamName;
    }

    public void setWorkTeamName(String workTeamName) {
        this.workTeamName = workTeamName;
    }
}
