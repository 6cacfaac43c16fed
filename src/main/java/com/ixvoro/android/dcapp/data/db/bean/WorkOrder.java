/*
 * Holds one work order as both an ORMLite row of the work_order table and a Gson payload, where
 * @SerializedName maps JSON keys onto differently named fields, for example siteCode onto
 * preOrNextSiteCode and pinCode onto routineCarAttendanceCode. The pending and completed scan
 * record lists carry no @DatabaseField, so they are not columns of this table and live only in
 * memory or in serialized form. isDataOk checks the site and operator fields and logs toString
 * before it decides. getPreOrNextSiteTitle picks its label from the work order type.
 */
package com.ixvoro.android.dcapp.data.db.bean;

import com.ixvoro.android.dcapp.util.ErrorLogger;

import com.ixvoro.android.dcapp.data.enums.BusinessOrigin;
import com.ixvoro.android.dcapp.data.enums.WorkOrderStatus;
import com.ixvoro.android.dcapp.data.enums.WorkOrderType;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 作业单
 */
@DatabaseTable(tableName = "work_order")
public class WorkOrder implements Serializable {
    /**
     * 数据库生成的本地作业单ID
     */
    @DatabaseField(generatedId = true)
    private long localWorkOrderId;
    /**
     * Persisted but has no JSON alias, unlike the start and end times below, which map to
     * clientStartTime and clientEndTime.
     */
    @DatabaseField
    private Date createTime;

    /**
     * 作业单ID。
     */
    @SerializedName(value = "workOrderId")
    @DatabaseField
    private long serverWorkOrderId;
    /**
     * 作业单编号。
     */
    @SerializedName(value = "workOrderCode")
    @DatabaseField
    private String serverWorkOrderCode;
    /**
     * 盘点单据ID
     */
    @DatabaseField
    private long inventoryId;
    /**
     * 作业单类型。
     */
    @SerializedName(value = "v6WorkOrderType")
    @DatabaseField
    private WorkOrderType workOrderType;
    /**
     * 作业单状态。
     */
    @SerializedName(value = "v6WorkOrderStatus")
    @DatabaseField
    private WorkOrderStatus workOrderStatus;
    /**
     * 装车或者卸车的上一站或者下一站编号。
     */
    @DatabaseField
    @SerializedName(value = "siteCode")
    private String preOrNextSiteCode;
    /**
     * 装车或者卸车的上一站或者下一站名称。
     */
    @DatabaseField
    @SerializedName(value = "siteName")
    private String preOrNextSiteName;
    /**
     * 例行车考勤码。
     */
    @DatabaseField
    @SerializedName(value = "pinCode")
    private String routineCarAttendanceCode;
    /**
     * 车牌号。
     */
    @DatabaseField
    @SerializedName(value = "licensePlate")
    private String licencePlate;
    /**
     * 车型。
     */
    @DatabaseField
    @SerializedName(value = "truckType")
    private String carDesc;
    /**
     * 作业日期。
     */
    @DatabaseField
    private String operateDate;
    /**
     * 是否到发合一。
     */
    @DatabaseField
    @SerializedName(value = "arrAndDisp")
    private boolean arrivalDeliveryCombined;
    /**
     * 预计完成时间。
     */
    @DatabaseField
    private Date estimateCompleteTime;
    /**
     * 包裹数量。
     */
    @DatabaseField
    @SerializedName(value = "completeCount")
    private Integer scannedAmount;
    /**
     * 货物重量。
     */
    @DatabaseField
    @SerializedName(value = "completeWeight")
    private Double scannedWeight;
    /**
     * Primitive boolean, so it reads false until set; it is stored and printed by toString but has
     * no JSON alias.
     */
    @DatabaseField
    private boolean virtualWorkOrder;
    /**
     * 作业的实际开始时间。
     */
    @DatabaseField
    @SerializedName(value = "clientStartTime")
    private Date startPerformTime;
    /**
     * 作业的实际结束时间。
     */
    @DatabaseField
    @SerializedName(value = "clientEndTime")
    private Date completeTime;

    //待上传的扫描记录。
    @SerializedName(value = "scanItems")
    private List<WorkOrderScanRecord> pendingUploadScanRecords = new ArrayList<>(0);

    //已完成的扫描记录。
    private List<WorkOrderScanRecord> completeScanRecords = new ArrayList<>(0);


    /**
     * 本地作业单当前的操作人的站点ID。
     */
    @DatabaseField
    @SerializedName(value = "scanSiteId")
    private Long operateUserSiteId;

    /**
     * 本地作业单当前的操作人的站点名称。
     */
    @DatabaseField
    @SerializedName(value = "scanSiteName")
    private String operateUserSiteName;

    /**
     * 本地作业单当前的操作人的站点编号。
     */
    @DatabaseField
    @SerializedName(value = "scanSiteCode")
    private String operateUserSiteCode;

    /**
     * 本地作业单当前的操作人的工作小组ID。
     */
    @DatabaseField
    @SerializedName(value = "workTeamId")
    private Long operateUserWorkTeamId;

    /**
     * 本地作业单当前的操作人的工作小组名称。
     */
    @DatabaseField
    @SerializedName(value = "workTeamName")
    private String operateUserWorkTeamName;

    /**
     * 当前操作人的用户ID。
     */
    @DatabaseField
    @SerializedName(value = "scanUserId")
    private Long operateUserId;

    /**
     * 当前操作人的用户名。
     */
    @DatabaseField
    @SerializedName(value = "scanUserName")
    private String operateUserNameCN;

    @DatabaseField
    private BusinessOrigin businessOrigin;

    public BusinessOrigin getBusinessOrigin() {
        return businessOrigin;
    }

    public String getCarDesc() {
        return carDesc;
    }

    /**
     * Returns the live list, not a copy, so adding or removing through it changes this order; it
     * starts as an empty list and is null only if setCompleteScanRecords was given null.
     */
    public List<WorkOrderScanRecord> getCompleteScanRecords() {
        return completeScanRecords;
    }

    public Date getCompleteTime() {
        return completeTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getEstimateCompleteTime() {
        return estimateCompleteTime;
    }

    /**
     * Primitive long, so an unset inventory ID reads as 0 rather than null.
     */
    public long getInventoryId() {
        return inventoryId;
    }

    public String getLicencePlate() {
        return licencePlate;
    }

    /**
     * Reads 0 until ORMLite inserts the row and writes the generated key back into this field.
     */
    public long getLocalWorkOrderId() {
        return localWorkOrderId;
    }

    public String getOperateDate() {
        return operateDate;
    }

    /**
     * Boxed, so it may be null; isDataOk treats both null and -1 as an unset user.
     */
    public Long getOperateUserId() {
        return operateUserId;
    }

    public String getOperateUserNameCN() {
        return operateUserNameCN;
    }

    public String getOperateUserSiteCode() {
        return operateUserSiteCode;
    }

    public Long getOperateUserSiteId() {
        return operateUserSiteId;
    }

    public String getOperateUserSiteName() {
        return operateUserSiteName;
    }

    public Long getOperateUserWorkTeamId() {
        return operateUserWorkTeamId;
    }

    public String getOperateUserWorkTeamName() {
        return operateUserWorkTeamName;
    }

    /**
     * Same live-list rule as getCompleteScanRecords; this is the list Gson writes and reads under
     * the scanItems key.
     */
    public List<WorkOrderScanRecord> getPendingUploadScanRecords() {
        return pendingUploadScanRecords;
    }

    public String getPreOrNextSiteCode() {
        return preOrNextSiteCode;
    }

    public String getPreOrNextSiteName() {
        return preOrNextSiteName;
    }

    /**
     * Any type other than LOAD, including a null type, gives "上一站". For example, LOAD gives "下一站"
     * and UNLOAD or null gives "上一站", so the site code and name fields are labelled as the next or
     * the previous stop.
     */
    public String getPreOrNextSiteTitle() {
        return WorkOrderType.LOAD == workOrderType ? "下一站" : "上一站";
    }

    /**
     * Turns a null code into an empty string so callers can display or compare it without a null
     * check; toString still prints the raw null.
     */
    public String getRoutineCarAttendanceCode() {
        return routineCarAttendanceCode == null ? "" : routineCarAttendanceCode;
    }

    /**
     * Boxed Integer that is null when completeCount was never set, so unboxing it into an int
     * throws NullPointerException.
     */
    public Integer getScannedAmount() {
        return scannedAmount;
    }

    /**
     * Boxed Double with the same null case as getScannedAmount.
     */
    public Double getScannedWeight() {
        return scannedWeight;
    }

    public String getServerWorkOrderCode() {
        return serverWorkOrderCode;
    }

    /**
     * Primitive long that stays 0 when the workOrderId key is absent from the JSON.
     */
    public long getServerWorkOrderId() {
        return serverWorkOrderId;
    }

    public Date getStartPerformTime() {
        return startPerformTime;
    }

    public WorkOrderStatus getWorkOrderStatus() {
        return workOrderStatus;
    }

    public WorkOrderType getWorkOrderType() {
        return workOrderType;
    }

    public boolean isArrivalDeliveryCombined() {
        return arrivalDeliveryCombined;
    }

    // 检查站点和操作人信息是否完整。
    public boolean isDataOk() {
        // The && chain stops at the first failing check. For example, with every string non-empty,
        // user ID 7 and site ID 3 but team ID -1L, the team check -1 != -1L is false and the
        // method returns false. Type, status, plate and server IDs are not checked at all.
        ErrorLogger.log("isDataOk", toString());
        // The three ID checks compare a boxed Long with the int -1, so each is first checked for
        // null; a null user, team or site ID returns false. Every ID must be set, with -1 used as
        // the "not set" marker. Every string is passed to
        // StringUtils.isEmpty and must make it return false. The whole object is logged before the check
        // on every call.
        return !StringUtils.isEmpty(this.getPreOrNextSiteCode()) && !StringUtils.isEmpty(this.getPreOrNextSiteName()) && null != this.getOperateUserId() && -1 != this.getOperateUserId() &&
                !StringUtils.isEmpty(this.getOperateUserNameCN()) && null != this.getOperateUserWorkTeamId() && -1 != this.getOperateUserWorkTeamId() && !StringUtils.isEmpty(this.getOperateUserWorkTeamName()) && null != this.getOperateUserSiteId() && -1 != this.getOperateUserSiteId() &&
                !StringUtils.isEmpty(this.getOperateUserSiteCode()) && !StringUtils.isEmpty(this.getOperateUserSiteName());
    }

    /**
     * Leaves out businessOrigin and completeScanRecords; the "id=" entry prints localWorkOrderId.
     */
    @Override
    public String toString() {
        // The pending list is printed through WorkOrderScanRecord.toString, which shows only each
        // scan code, so a large pending list makes the isDataOk log line long. serverWorkOrderCode
        // and operateDate print without quotes, unlike the other strings.
        return "WorkOrder{" +
                "id=" + localWorkOrderId +
                ", createTime=" + createTime +
                ", serverWorkOrderId=" + serverWorkOrderId +
                ", serverWorkOrderCode=" + serverWorkOrderCode +
                ", inventoryId=" + inventoryId +
                ", workOrderType=" + workOrderType +
                ", workOrderStatus=" + workOrderStatus +
                ", preOrNextSiteCode='" + preOrNextSiteCode + '\'' +
                ", preOrNextSiteName='" + preOrNextSiteName + '\'' +
                ", routineCarAttendanceCode='" + routineCarAttendanceCode + '\'' +
                ", licencePlate='" + licencePlate + '\'' +
                ", carDesc='" + carDesc + '\'' +
                ", operateDate=" + operateDate +
                ", estimateCompleteTime=" + estimateCompleteTime +
                ", scannedAmount=" + scannedAmount +
                ", scannedWeight=" + scannedWeight +
                ", virtualWorkOrder=" + virtualWorkOrder +
                ", startPerformTime=" + startPerformTime +
                ", completeTime=" + completeTime +
                ", operateUserSiteId=" + operateUserSiteId +
                ", operateUserSiteName='" + operateUserSiteName + '\'' +
                ", operateUserSiteCode='" + operateUserSiteCode + '\'' +
                ", operateUserWorkTeamId=" + operateUserWorkTeamId +
                ", operateUserWorkTeamName='" + operateUserWorkTeamName + '\'' +
                ", operateUserId=" + operateUserId +
                ", operateUserNameCN='" + operateUserNameCN + '\'' +
                ", pendingUploadScanRecords=" + pendingUploadScanRecords +
                '}';
    }

    public boolean isVirtualWorkOrder() {
        return virtualWorkOrder;
    }

    public void setArrivalDeliveryCombined(boolean arrivalDeliveryCombined) {
        this.arrivalDeliveryCombined = arrivalDeliveryCombined;
    }

    public void setBusinessOrigin(BusinessOrigin businessOrigin) {
        this.businessOrigin = businessOrigin;
    }

    public void setCarDesc(String carDesc) {
        this.carDesc = carDesc;
    }

    /**
     * Stores the given list itself, so later changes by the caller show up here; null replaces the
     * empty default.
     */
    public void setCompleteScanRecords(List<WorkOrderScanRecord> completeScanRecords) {
        this.completeScanRecords = completeScanRecords;
    }

    public void setCompleteTime(Date completeTime) {
        this.completeTime = completeTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setEstimateCompleteTime(Date estimateCompleteTime) {
        this.estimateCompleteTime = estimateCompleteTime;
    }

    public void setInventoryId(long inventoryId) {
        this.inventoryId = inventoryId;
    }

    public void setLicencePlate(String licencePlate) {
        this.licencePlate = licencePlate;
    }

    /**
     * Overwrites the generated key that ORMLite uses to find this row on update or delete, so a
     * wrong value points those calls at another row.
     */
    public void setLocalWorkOrderId(long localWorkOrderId) {
        this.localWorkOrderId = localWorkOrderId;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    /**
     * Passing null or -1 makes isDataOk return false.
     */
    public void setOperateUserId(Long operateUserId) {
        this.operateUserId = operateUserId;
    }

    public void setOperateUserNameCN(String operateUserNameCN) {
        this.operateUserNameCN = operateUserNameCN;
    }

    public void setOperateUserSiteCode(String operateUserSiteCode) {
        this.operateUserSiteCode = operateUserSiteCode;
    }

    public void setOperateUserSiteId(Long operateUserSiteId) {
        this.operateUserSiteId = operateUserSiteId;
    }

    public void setOperateUserSiteName(String operateUserSiteName) {
        this.operateUserSiteName = operateUserSiteName;
    }

    /**
     * Passing null or -1 makes isDataOk return false.
     */
    public void setOperateUserWorkTeamId(Long operateUserWorkTeamId) {
        this.operateUserWorkTeamId = operateUserWorkTeamId;
    }

    public void setOperateUserWorkTeamName(String operateUserWorkTeamName) {
        this.operateUserWorkTeamName = operateUserWorkTeamName;
    }

    /**
     * Same reference rule as setCompleteScanRecords; this list is what Gson serializes as
     * scanItems.
     */
    public void setPendingUploadScanRecords(List<WorkOrderScanRecord> pendingUploadScanRecords) {
        this.pendingUploadScanRecords = pendingUploadScanRecords;
    }

    public void setPreOrNextSiteCode(String preOrNextSiteCode) {
        this.preOrNextSiteCode = preOrNextSiteCode;
    }

    public void setPreOrNextSiteName(String preOrNextSiteName) {
        this.preOrNextSiteName = preOrNextSiteName;
    }

    /**
     * Null is allowed here; getRoutineCarAttendanceCode hides it as an empty string.
     */
    public void setRoutineCarAttendanceCode(String routineCarAttendanceCode) {
        this.routineCarAttendanceCode = routineCarAttendanceCode;
    }

    public void setScannedAmount(Integer scannedAmount) {
        this.scannedAmount = scannedAmount;
    }

    public void setScannedWeight(Double scannedWeight) {
        this.scannedWeight = scannedWeight;
    }

    public void setServerWorkOrderCode(String serverWorkOrderCode) {
        this.serverWorkOrderCode = serverWorkOrderCode;
    }

    public void setServerWorkOrderId(long serverWorkOrderId) {
        this.serverWorkOrderId = serverWorkOrderId;
    }

    public void setStartPerformTime(Date startPerformTime) {
        this.startPerformTime = startPerformTime;
    }

    public void setVirtualWorkOrder(boolean virtualWorkOrder) {
        this.virtualWorkOrder = virtualWorkOrder;
    }

    public void setWorkOrderStatus(WorkOrderStatus workOrderStatus) {
        this.workOrderStatus = workOrderStatus;
    }

    /**
     * Also changes the label returned by getPreOrNextSiteTitle.
     */
    public void setWorkOrderType(WorkOrderType workOrderType) {
        this.workOrderType = workOrderType;
    }
}
