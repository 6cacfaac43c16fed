/*
 * Error report passed to FailInfoReporter. It adds a message, tag and type to the fields inherited
 * from UploadBaseBo; PostCallBackEx also fills errorType and udf1, which come from that base
 * class.
 */
package com.ixvoro.android.dcapp.data.network.bean;

import com.ixvoro.android.dcapp.data.db.bean.UploadBaseBo;

/**
 * @Description: 错误信息
 */
public class FailInfo extends UploadBaseBo {
    private String failMessage;
    private String tag;
    private String type;

    public String getFailMessage() {
        return failMessage;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public void setFailMessage(String failMessage) {
        this.failMessage = failMessage;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }

}
