/*
 * Scan counters for a work order: whole packages scanned, packages uploaded, sub-orders due and
 * handed over, and the handover weight. It has the same shape as TaskScanStatistics, except that
 * the first two counters are named for the work order. Like that class, it only stores values and
 * prints them in toString.
 */
package com.ixvoro.android.dcapp.data.network.bean;

/**
 * 描述：需求单扫描情况统计
 */
public class WorkOrderScanStatistics {
    /**
     * The int counters start at 0, so an unset counter reads the same as a real zero.
     */
    private int woScannedAmount; // 扫描的整包数量
    private int woUploadedAmount; // 已回传的包裹数量
    private int tsoSuborderAmount; // 应交接子单数量
    private int tsoScannedAmount; // 已交接子单号
    private double tsoWeight; // 交接重量

    public int getTsoScannedAmount() {
        return tsoScannedAmount;
    }

    public int getTsoSuborderAmount() {
        return tsoSuborderAmount;
    }

    public double getTsoWeight() {
        return tsoWeight;
    }

    public int getWoScannedAmount() {
        return woScannedAmount;
    }

    public int getWoUploadedAmount() {
        return woUploadedAmount;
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

    public void setWoScannedAmount(int woScannedAmount) {
        this.woScannedAmount = woScannedAmount;
    }

    public void setWoUploadedAmount(int woUploadedAmount) {
        this.woUploadedAmount = woUploadedAmount;
    }

    /**
     * Fields print in declaration order; for example, woScannedAmount 4 and tsoWeight 2.5 give
     * text containing woScannedAmount=4 and ending tsoWeight=2.5}.
     */
    @Override
    public String toString() {
        return "WorkOrderScanStatistics{" +
                ", woScannedAmount=" + woScannedAmount +
                ", woUploadedAmount=" + woUploadedAmount +
                ", tsoSuborderAmount=" + tsoSuborderAmount +
                ", tsoScannedAmount=" + tsoScannedAmount +
                ", tsoWeight=" + tsoWeight +
                '}';
    }
}
