/*
 * Task states declared Download, InProgress, Done, so their ordinals run 0 to 2.
 */
package com.ixvoro.android.dcapp.data.enums;

public enum TaskStatus {
    //下载/作业中/完成
    Download,
    InProgress,
    Done
}
