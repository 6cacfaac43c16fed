/*
 * ORMLite entity for table roll_container_work_order, describing a roll-container job with
 * explicit snake_case column names. It holds the container and seal codes, the origin and
 * destination centres, the work group, the operation times and direction, and a task status that
 * starts InProgress. It also keeps a list of scan records in memory that is not a column, so that
 * list has to be persisted and reloaded apart from the order.
 */
package com.ixvoro.android.dcapp.data.db.bean;

import com.ixvoro.android.dcapp.data.enums.RollContainerOriginType;
import com.ixvoro.android.dcapp.data.enums.TaskStatus;
import com.ixvoro.android.dcapp.ui.rollcontainer.SealAction;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DatabaseTable(tableName = "roll_container_work_order")
public class RollContainerWorkOrder implements Serializable {

    // ID
    @DatabaseField(columnName = "id", generatedId = true)
    private Long id;
    // 笼车号
    @DatabaseField(columnName = "roll_container_code")
    private String rollContainerCode;
    // 结束操作时间
    @DatabaseField(columnName = "end_operate_time")
    private Date endOperateTime;
    // 流向代码
    @DatabaseField(columnName = "dest_center_code")
    private String destCenterCode;
    // 流向名
    @DatabaseField(columnName = "dest_center_name")
    private String destCenterName;
    // 开始操作时间
    @DatabaseField(columnName = "start_operate_time")
    private Date startOperateTime;
    // 上传时间
    @DatabaseField(columnName = "upload_time")
    private Date uploadTime;
    // 工作组代码
    @DatabaseField(columnName = "work_group_code")
    private String workGroupCode;
    // 工作组名
    @DatabaseField(columnName = "work_group_name")
    private String workGroupName;
    // 工作组ID
    @DatabaseField(columnName = "work_group_id")
    private Long workGroupId;
    // 封号
    @DatabaseField(columnName = "seal_code")
    private String sealCode;
    // 网点代码
    @DatabaseField(columnName = "center_code")
    private String centerCode;
    // 网点名称
    @DatabaseField(columnName = "center_name")
    private String centerName;
    // 正逆向
    @DatabaseField(columnName = "operate_type")
    private SealAction operateType;

    @DatabaseField(columnName = "task_status")
    //在手机端操作状态
    private TaskStatus taskStatus = TaskStatus.InProgress;
    @DatabaseField(columnName = "origin_type")
    //来源类型
    private RollContainerOriginType originType = RollContainerOriginType.DCAPP;

    public String getCenterCode() {
        return centerCode;
    }

    public String getCenterName() {
        return centerName;
    }

    public String getDestCenterCode() {
        return destCenterCode;
    }

    public String getDestCenterName() {
        return destCenterName;
    }

    public Date getEndOperateTime() {
        return endOperateTime;
    }

    public Long getId() {
        return id;
    }

    public SealAction getOperateType() {
        return operateType;
    }

    public RollContainerOriginType getOriginType() {
        return originType;
    }

    public String getRollContainerCode() {
        return rollContainerCode;
    }

    /**
     * Creates an empty list on first access and keeps it, so callers get a list they can modify
     * rather than null, even after setScanRecordList(null).
     */
    public List<RollContainerScanRecord> getScanRecordList() {
        if (scanRecordList == null) {
            scanRecordList = new ArrayList<>();
        }
        return scanRecordList;
    }

    public String getSealCode() {
        return sealCode;
    }

    public Date getStartOperateTime() {
        return startOperateTime;
    }

    public TaskStatus getTaskStatus() {
        return taskStatus;
    }

    public Date getUploadTime() {
        return uploadTime;
    }

    public String getWorkGroupCode() {
        return workGroupCode;
    }

    public Long getWorkGroupId() {
        return workGroupId;
    }

    public String getWorkGroupName() {
        return workGroupName;
    }

    public void setCenterCode(String centerCode) {
        this.centerCode = centerCode;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public void setDestCenterCode(String destCenterCode) {
        this.destCenterCode = destCenterCode;
    }

    public void setDestCenterName(String destCenterName) {
        this.destCenterName = destCenterName;
    }

    public void setEndOperateTime(Date endOperateTime) {
        this.endOperateTime = endOperateTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOperateType(SealAction operateType) {
        this.operateType = operateType;
    }

    public void setOriginType(RollContainerOriginType originType) {
        this.originType = originType;
    }

    public void setRollContainerCode(String rollContainerCode) {
        this.rollContainerCode = rollContainerCode;
    }

    /**
     * Replaces the in-memory list only. Nothing here writes the records to the database.
     */
    public void setScanRecordList(List<RollContainerScanRecord> scanRecordList) {
        this.scanRecordList = scanRecordList;
    }

    public void setSealCode(String sealCode) {
        this.sealCode = sealCode;
    }

    public void setStartOperateTime(Date startOperateTime) {
        this.startOperateTime = startOperateTime;
    }

    public void setTaskStatus(TaskStatus taskStatus) {
        this.taskStatus = taskStatus;
    }

    /**
     * ORMLite maps these fields directly, without useGetSet, so the accessors have no effect on
     * loading or storing.
     */
    public void setUploadTime(Date uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setWorkGroupCode(String workGroupCode) {
        this.workGroupCode = workGroupCode;
    }

    public void setWorkGroupId(Long workGroupId) {
        this.workGroupId = workGroupId;
    }

    public void setWorkGroupName(String workGroupName) {
        this.workGroupName = workGroupName;
    }

    private List<RollContainerScanRecord> scanRecordList;

}
