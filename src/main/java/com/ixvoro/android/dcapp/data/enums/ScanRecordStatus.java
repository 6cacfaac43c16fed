/*
 * Scan record states declared from Download through Checked; ordinals follow this order.
 */
package com.ixvoro.android.dcapp.data.enums;

public enum ScanRecordStatus {
    //下载/扫描/上传
    Download,
    Scaned,
    Uploaded,
    Checked
}
