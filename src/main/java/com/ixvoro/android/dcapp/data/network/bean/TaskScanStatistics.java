/*
 * Counters for one task under transport scanning: whole packages scanned, packages uploaded,
 * sub-orders due for handover, sub-orders handed over, and the total weight due. All values are
 * set from outside; nothing here computes or checks them, and toString prints all five.
 */
package com.ixvoro.android.dcapp.data.network.bean;

/**
 * 描述： 运输扫描业务下具体任务扫描情况统计
 */
public class TaskScanStatistics {
    /**
     * The int counters default to 0, so an unset counter reads the same as a real zero.
     */
    private int taskScannedAmount; // 扫描的整包数量
    private int taskUploadedAmount; // 已回传的包裹数量
    private int tsoSuborderAmount; // 应交接子单数量
    private int tsoScannedAmount; // 已交接子单号
    /**
     * Held as a double, with no unit or rounding applied here.
     */
    private double tsoWeight; // 应交接总重量

    public int getTaskScannedAmount() {
        return taskScannedAmount;
    }

    public int getTaskUploadedAmount() {
        return taskUploadedAmount;
    }

    public int getTsoScannedAmount() {
        return tsoScannedAmount;
    }

    public int getTsoSuborderAmount() {
        return tsoSuborderAmount;
    }

    public double getTsoWeight() {
        return tsoWeight;
    }

    public void setTaskScannedAmount(int taskScannedAmount) {
        this.taskScannedAmount = taskScannedAmount;
    }

    public void setTaskUploadedAmount(int taskUploadedAmount) {
        this.taskUploadedAmount = taskUploadedAmount;
    }

    public void setTsoScannedAmount(int tsoScannedAmount) {
        this.tsoScannedAmount = tsoScannedAmount;
    }

    public void setTsoSuborderAmount(int tsoSuborderAmount) {
        this.tsoSuborderAmount = tsoSuborderAmount;
    }

    public void setTsoWeight(double tsoWeight) {
        this.tsoWeight = tsoWeight;
    }

    /**
     * Fields print in declaration order; for example, with taskScannedAmount 3 and tsoWeight 1.5
     * the text contains taskScannedAmount=3 and ends with tsoWeight=1.5}.
     */
    @Override
    public String toString() {
        return "TaskScanStatistics{" +
                ", taskScannedAmount=" + taskScannedAmount +
                ", taskUploadedAmount=" + taskUploadedAmount +
                ", tsoSuborderAmount=" + tsoSuborderAmount +
                ", tsoScannedAmount=" + tsoScannedAmount +
                ", tsoWeight=" + tsoWeight +
                '}';
    }
}
