package com.ixvoro.android.dcapp.data.enums;

/**
 * 工单的扫描记录状态
 */
public enum WorkOrderScanRecordStatus {
    /**
     * 待上传
     */
    PENDING_UPLOAD,
    /**
     * 已上传
     */
    UPLOADED

}
