/*
 * Upload state of a recorded event: not uploaded, uploaded, or failed.
 */
package com.ixvoro.android.dcapp.data.enums;

public enum EventStatus {

    /**
     * 未上传
     */
    NOT_UPLOAD,
    /**
     * 已上传
     */
    UPLOADED,
    /**
     * 上传失败
     */
    UPLOAD_FAILURE,

}
