package com.ixvoro.android.dcapp.data.network.base;

import java.util.List;

import lib.json.core.annotation.ApiField;

/**
 * Envelope returned by every service call; the handler receives isSuccess and serverMessage, and
 * the whole envelope as its data object.
 */
public class BestResponse<T> {
    /**
     * Boxed, so it may be null when the server omits it; callers must not unbox it blindly.
     */
    @ApiField
    private Boolean isSuccess;
    @ApiField
    private T responseData;
    @ApiField
    private List<T> responseDataList;
    /**
     * Primitive, so a missing value reads as 0.
     */
    @ApiField
    private int serverFlag;
    @ApiField
    private String serverMessage;
    @ApiField
    private Long udf1;

    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public T getResponseData() {
        return responseData;
    }

    public List<T> getResponseDataList() {
        return responseDataList;
    }

    public int getServerFlag() {
        return serverFlag;
    }

    public String getServerMessage() {
        return serverMessage;
    }

    public Long getUdf1() {
        return udf1;
    }

    public void setIsSuccess(Boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setResponseData(T responseData) {
        this.responseData = responseData;
    }

    public void setResponseDataList(List<T> responseDataList) {
        this.responseDataList = responseDataList;
    }

    public void setServerFlag(int serverFlag) {
        this.serverFlag = serverFlag;
    }

    public void setServerMessage(String serverMessage) {
        this.serverMessage = serverMessage;
    }

    public void setUdf1(Long udf1) {
        this.udf1 = udf1;
    }
}
