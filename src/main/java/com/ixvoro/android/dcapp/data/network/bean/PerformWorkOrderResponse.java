/*
 * Reply to a perform-work-order call, giving an estimated completion time and the order's
 * resulting status as a WorkOrderStatus enum.
 */
package com.ixvoro.android.dcapp.data.network.bean;

import com.ixvoro.android.dcapp.data.enums.WorkOrderStatus;

import java.util.Date;

/**
 * @Description: 执行工单方法返回数据
 */
public class PerformWorkOrderResponse {

    private Date estimateCompleteTime;
    /**
     * Under default bean naming, the getter exposes this field under the JSON key
     * v6WorkOrderStatus.
     */
    private WorkOrderStatus v6WorkOrderStatus;

    public Date getEstimateCompleteTime() {
        return estimateCompleteTime;
    }

    public WorkOrderStatus getV6WorkOrderStatus() {
        return v6WorkOrderStatus;
    }

    public void setEstimateCompleteTime(Date estimateCompleteTime) {
        this.estimateCompleteTime = estimateCompleteTime;
    }

    public void setV6WorkOrderStatus(WorkOrderStatus v6WorkOrderStatus) {
        this.v6WorkOrderStatus = v6WorkOrderStatus;
    }

}
