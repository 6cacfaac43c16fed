/*
 * Holds one scan made against a work order and stores it in the work_order_scan_record table. It
 * is linked to its order only by the plain localWorkOrderId number, with no foreign-field
 * annotation. Gson maps several fields to other keys: origin, subCode, remark for
 * subOrderVersionCode, and scanDate for createTime. completeScanRecord flags whether the record
 * counts as completed rather than pending.
 */
package com.ixvoro.android.dcapp.data.db.bean;

import com.ixvoro.android.dcapp.data.enums.ScanCodeType;
import com.ixvoro.android.dcapp.data.enums.ScanOrigin;
import com.ixvoro.android.dcapp.data.enums.WorkOrderScanRecordStatus;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * id, localWorkOrderId, scanCode, scanCodeType, transOrderCode, scanRecordStatus, uploadTime and
 * completeScanRecord carry no JSON alias. Because the class is Serializable, each record can
 * travel inside a serialized WorkOrder list.
 */
@DatabaseTable(tableName = "work_order_scan_record")
public class WorkOrderScanRecord implements Serializable {
    /**
     * 数据库生成的ID
     */
    @DatabaseField(generatedId = true)
    private long id;
    /**
     * 关联的本地作业单id。
     */
    @DatabaseField
    private long localWorkOrderId;
    /**
     * 扫描的具体条码。
     */
    @DatabaseField
    private String scanCode;
    /**
     * 扫描条码的类型。
     */
    @DatabaseField
    private ScanCodeType scanCodeType;
    /**
     * 扫描的来源。
     */
    @SerializedName(value = "origin")
    @DatabaseField
    private ScanOrigin scanOrigin;
    /**
     * 子单编号。
     */
    @SerializedName(value = "subCode")
    @DatabaseField
    private String subOrderCode;
    /**
     * 扫描逻辑的业务拓展信息。
     */
    @SerializedName(value = "remark")
    @DatabaseField
    private String subOrderVersionCode;
    /**
     * 运单编号。
     */
    @DatabaseField
    private String transOrderCode;
    /**
     * 该扫描记录的最终状态。
     */
    @DatabaseField
    private WorkOrderScanRecordStatus scanRecordStatus;
    /**
     * 首次的扫描时间。
     */
    @DatabaseField
    @SerializedName(value = "scanDate")
    private Date createTime;
    /**
     * 扫描上传的时间。
     */
    @DatabaseField
    private Date uploadTime;
    /**
     * 是否属于已完成扫描记录
     */
    @DatabaseField
    private boolean completeScanRecord;

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Reads 0 until ORMLite inserts the row and writes the generated key back.
     */
    public long getId() {
        return id;
    }

    /**
     * Holds the parent order's generated local ID, which is itself 0 until that order is inserted;
     * nothing here checks that the order exists.
     */
    public long getLocalWorkOrderId() {
        return localWorkOrderId;
    }

    public String getScanCode() {
        return scanCode;
    }

    public ScanCodeType getScanCodeType() {
        return scanCodeType;
    }

    public ScanOrigin getScanOrigin() {
        return scanOrigin;
    }

    public WorkOrderScanRecordStatus getScanRecordStatus() {
        return scanRecordStatus;
    }

    public String getSubOrderCode() {
        return subOrderCode;
    }

    /**
     * Read and written as the JSON key remark.
     */
    public String getSubOrderVersionCode() {
        return subOrderVersionCode;
    }

    public String getTransOrderCode() {
        return transOrderCode;
    }

    /**
     * Null until setUploadTime is called.
     */
    public Date getUploadTime() {
        return uploadTime;
    }

    /**
     * Primitive, so it reads false for a new record until set to true.
     */
    public boolean isCompleteScanRecord() {
        return completeScanRecord;
    }

    public void setCompleteScanRecord(boolean completeScanRecord) {
        this.completeScanRecord = completeScanRecord;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocalWorkOrderId(long localWorkOrderId) {
        this.localWorkOrderId = localWorkOrderId;
    }

    public void setScanCode(String scanCode) {
        this.scanCode = scanCode;
    }

    public void setScanCodeType(ScanCodeType scanCodeType) {
        this.scanCodeType = scanCodeType;
    }

    public void setScanOrigin(ScanOrigin scanOrigin) {
        this.scanOrigin = scanOrigin;
    }

    public void setScanRecordStatus(WorkOrderScanRecordStatus scanRecordStatus) {
        this.scanRecordStatus = scanRecordStatus;
    }

    public void setSubOrderCode(String subOrderCode) {
        this.subOrderCode = subOrderCode;
    }

    public void setSubOrderVersionCode(String subOrderVersionCode) {
        this.subOrderVersionCode = subOrderVersionCode;
    }

    public void setTransOrderCode(String transOrderCode) {
        this.transOrderCode = transOrderCode;
    }

    public void setUploadTime(Date uploadTime) {
        this.uploadTime = uploadTime;
    }

    /**
     * Prints only the scan code, so a null code shows as 'null'. WorkOrder.toString uses this for
     * every pending record in the isDataOk log.
     */
    @Override
    public String toString() {
        return "WorkOrderScanRecord{" +
                "scanCode='" + scanCode + '\'' +
                '}';
    }
}
