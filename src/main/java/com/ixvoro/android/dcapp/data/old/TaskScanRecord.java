/*
 * ORMLite entity for table t_TaskScanItem holding one scanned item of a task: the code and its
 * type, amount and weight, scan time, scanning site and user, target site, work team, transport
 * order code and work-order version strings. inventoryId ties each row to an Inventory. itemStatus
 * moves the row through the upload flow in WorkOrderDbSourceOld, which stores it, gathers rows
 * still marked Scaned into per-inventory batches, marks rows by id, and lists rows marked
 * Uploaded. Columns take the field names and are accessed directly, so renaming a field renames
 * its column.
 */
package com.ixvoro.android.dcapp.data.old;

import com.ixvoro.android.dcapp.data.db.bean.UploadBaseBo;
import com.ixvoro.android.dcapp.data.enums.ScanRecordStatus;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 任务扫描条目
 */
@DatabaseTable(tableName = "t_TaskScanItem")
public class TaskScanRecord extends UploadBaseBo {
    @DatabaseField
    private String actualWorkOrderVersion;

    /**
     * Boxed Boolean, so besides true and false the column may be null when never set.
     */
    @DatabaseField
    private Boolean addtional;

    /**
     * Boxed Long here and Double for weight let an unset amount or weight stay null instead of
     * reading as 0.
     */
    @DatabaseField
    private Long amount;

    @DatabaseField
    private Boolean arrAndDisp;

    @DatabaseField
    private String carNo;

    /**
     * getCountOfNotUpload leaves out rows whose code is COMPLETE, and getUncheckedItems skips rows
     * whose code is blank, so this value decides whether a row is counted or reported.
     */
    @DatabaseField
    private String code;

    @DatabaseField
    private Long codeTypeId;

    @DatabaseField
    private String dispatchWorkOrderVerson;

    /**
     * Key of the owning Inventory row; getUploadItems groups scanned rows by this value and loads
     * the Inventory with it through findInventoryById, getting null when no such row exists.
     */
    @DatabaseField
    private Long inventoryId;

    /**
     * WorkOrderDbSourceOld queries and updates this column by the literal name itemStatus, so
     * renaming the field breaks those queries. Rows marked Scaned are picked for upload and rows
     * marked Uploaded are listed as unchecked.
     */
    @DatabaseField
    private ScanRecordStatus itemStatus;

    @DatabaseField
    private String origin;

    @DatabaseField
    private String remark;

    /**
     * getUploadItems and getUncheckedItems order by the createdTime column, not by scanDate, so
     * batches follow createdTime rather than scan time.
     */
    @DatabaseField
    private Date scanDate;

    @DatabaseField
    private String scanSiteCode;

    @DatabaseField
    private Long scanSiteId;

    @DatabaseField
    private String scanSiteName;

    @DatabaseField
    private Long scanTypeId;

    @DatabaseField
    private Long scanUserId;

    @DatabaseField
    private String scanUserName;

    @DatabaseField
    private String siteCode;

    @DatabaseField
    private Long siteId;

    @DatabaseField
    private String siteName;

    @DatabaseField
    private Long taskId;

    @DatabaseField
    private String transOrderCode;

    //上传的时间
    @DatabaseField
    private Date uploadTime;

    @DatabaseField
    private Double weight;

    @DatabaseField
    private Long workTeamId;

    @DatabaseField
    private String workTeamName;

    /**
     * No-argument constructor that ORMLite uses when it builds rows from query results.
     */
    public TaskScanRecord() {
    }

    public String getActualWorkOrderVersion() {
        return actualWorkOrderVersion;
    }

    public Boolean getAddtional() {
        return addtional;
    }

    public Long getAmount() {
        return amount;
    }

    public Boolean getArrAndDisp() {
        return arrAndDisp;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getCode() {
        return code;
    }

    public Long getCodeTypeId() {
        return codeTypeId;
    }

    public String getDispatchWorkOrderVerson() {
        return dispatchWorkOrderVerson;
    }

    public Long getInventoryId() {
        return inventoryId;
    }

    public ScanRecordStatus getItemStatus() {
        return itemStatus;
    }

    public String getOrigin() {
        return origin;
    }

    public String getRemark() {
        return remark;
    }

    public Date getScanDate() {
        return scanDate;
    }

    public String getScanSiteCode() {
        return scanSiteCode;
    }

    public Long getScanSiteId() {
        return scanSiteId;
    }

    public String getScanSiteName() {
        return scanSiteName;
    }

    public Long getScanTypeId() {
        return scanTypeId;
    }

    public Long getScanUserId() {
        return scanUserId;
    }

    public String getScanUserName() {
        return scanUserName;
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

    public Long getTaskId() {
        return taskId;
    }

    public String getTransOrderCode() {
        return transOrderCode;
    }

    /**
     * Overrides the UploadBaseBo accessor to return this class's own uploadTime field, which is a
     * column of t_TaskScanItem.
     */
    @Override
    public Date getUploadTime() {
        return uploadTime;
    }

    public Double getWeight() {
        return weight;
    }

    public Long getWorkTeamId() {
        return workTeamId;
    }

    public String getWorkTeamName() {
        return workTeamName;
    }

    public void setActualWorkOrderVersion(String actualWorkOrderVersion) {
        this.actualWorkOrderVersion = actualWorkOrderVersion;
    }

    public void setAddtional(Boolean addtional) {
        this.addtional = addtional;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setArrAndDisp(Boolean arrAndDisp) {
        this.arrAndDisp = arrAndDisp;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeTypeId(Long codeTypeId) {
        this.codeTypeId = codeTypeId;
    }

    public void setDispatchWorkOrderVerson(String dispatchWorkOrderVerson) {
        this.dispatchWorkOrderVerson = dispatchWorkOrderVerson;
    }

    public void setInventoryId(Long inventoryId) {
        this.inventoryId = inventoryId;
    }

    public void setItemStatus(ScanRecordStatus itemStatus) {
        this.itemStatus = itemStatus;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setScanDate(Date scanDate) {
        this.scanDate = scanDate;
    }

    public void setScanSiteCode(String scanSiteCode) {
        this.scanSiteCode = scanSiteCode;
    }

    public void setScanSiteId(Long scanSiteId) {
        this.scanSiteId = scanSiteId;
    }

    public void setScanSiteName(String scanSiteName) {
        this.scanSiteName = scanSiteName;
    }

    public void setScanTypeId(Long scanTypeId) {
        this.scanTypeId = scanTypeId;
    }

    public void setScanUserId(Long scanUserId) {
        this.scanUserId = scanUserId;
    }

    public void setScanUserName(String scanUserName) {
        this.scanUserName = scanUserName;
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

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public void setTransOrderCode(String transOrderCode) {
        this.transOrderCode = transOrderCode;
    }

    /**
     * Matching override that writes this class's field, so code calling the base setter on a
     * TaskScanRecord fills this column.
     */
    @Override
    public void setUploadTime(Date uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public void setWorkTeamId(Long workTeamId) {
        this.workTeamId = workTeamId;
    }

    public void setWorkTeamName(String workTeamName) {
        this.workTeamName = workTeamName;
    }
}
