/*
 * Generic JSON response envelope that PostCallBackEx parses from the server body. isSuccess and
 * serverMessage drive the status callback, while the payload arrives in responseData or
 * responseDataList, both typed by T. Jackson binds every field through @JsonProperty.
 */
package com.ixvoro.android.dcapp.data.network.base;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BestResponse<T> {
    /**
     * Boxed, so an absent isSuccess becomes null and is passed on unchanged to callStatusChanged.
     */
    @JsonProperty
    private Boolean isSuccess;
    @JsonProperty
    private T responseData;
    @JsonProperty
    private List<T> responseDataList;
    /**
     * Primitive int, so a missing serverFlag reads as 0.
     */
    @JsonProperty
    private int serverFlag;
    @JsonProperty
    private String serverMessage;
    @JsonProperty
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
