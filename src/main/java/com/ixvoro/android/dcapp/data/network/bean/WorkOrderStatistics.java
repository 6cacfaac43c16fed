/*
 * Summary of one work order: task type, whether it is virtual, total, additional, completed and
 * uploaded sub-order counts, completed weight, site name, plate number, a text process status and
 * a TaskStatus value. It extends AbstractBo; every field is set from outside and nothing is
 * computed here.
 */
package com.ixvoro.android.dcapp.data.network.bean;

import com.ixvoro.android.dcapp.data.db.bean.AbstractBo;
import com.ixvoro.android.dcapp.data.enums.TaskStatus;

public class WorkOrderStatistics extends AbstractBo {
    private String taskType;    // 任务类型
    /**
     * Boxed Boolean read through isVirtual(), which returns null when unset. Using that result
     * directly in a condition throws NullPointerException.
     */
    private Boolean isVirtual;  // 是否是虚单
    /**
     * The field name starts with a capital letter. A serializer that reads fields directly would
     * use the key TotalCount, while one that reads getters would use totalCount.
     */
    private long TotalCount;    // 需求单子单总数
    /**
     * The counts are longs starting at 0, and nothing here ties them together. A progress ratio
     * such as completeCount 3 over TotalCount 4 giving 0.75 must be guarded by the caller when
     * TotalCount is 0.
     */
    private long addtionalCount;    // 额外的数量
    private long completeCount; // 已完成子单数量
    private long uploadedCount; // 已上传数量
    private double completeWeight;  // 已完成重量
    private String siteName;        // 网点名称
    private String plateNumber;     // 车牌号
    /**
     * processStatus is free text and taskStatus is an enum; they are stored separately and can
     * disagree.
     */
    private String processStatus;   // 状态
    private TaskStatus taskStatus; // 任务状态
    public long getAddtionalCount() {
        return addtionalCount;
    }

    public long getCompleteCount() {
        return completeCount;
    }

    public double getCompleteWeight() {
        return completeWeight;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getProcessStatus() {
        return processStatus;
    }

    public String getSiteName() {
        return siteName;
    }

    public TaskStatus getTaskStatus() {
        return taskStatus;
    }

    public String getTaskType() {
        return taskType;
    }

    public long getTotalCount() {
        return TotalCount;
    }

    public long getUploadedCount() {
        return uploadedCount;
    }

    public Boolean isVirtual() {
        return isVirtual;
    }

    public void setAddtionalCount(long addtionalCount) {
        this.addtionalCount = addtionalCount;
    }

    public void setCompleteCount(long completeCount) {
        this.completeCount = completeCount;
    }

    public void setCompleteWeight(double completeWeight) {
        this.completeWeight = completeWeight;
    }

    public void setIsVirtual(Boolean aVirtual) {
        isVirtual = aVirtual;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setProcessStatus(String processStatus) {
        this.processStatus = processStatus;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setTaskStatus(TaskStatus taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setTotalCount(long totalCount) {
        TotalCount = totalCount;
    }

    public void setUploadedCount(long uploadedCount) {
        this.uploadedCount = uploadedCount;
    }
}
