/*
 * Generic JSON request envelope: each call to the server wraps a payload of type T, either one
 * object in requstData or a batch in requstDataList, together with client identity and session
 * fields such as device, phone, site, user, token, client time and version. Every field carries
 * @JsonProperty, so Jackson writes and reads it under its field name even though the field is
 * private. The class holds no logic, and callers fill it through the setters before it is
 * serialised.
 */
package com.ixvoro.android.dcapp.data.network.base;

import java.util.Date;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * T types both requstData and requstDataList, so a batch request must hold items of the same type
 * as the single payload.
 */
public class BestRequest<T> {
    /**
     * Jackson's default writes a Date as epoch milliseconds unless the mapper is configured
     * otherwise.
     */
    @JsonProperty
    private Date clientTime;
    @JsonProperty
    private Integer clientVersion;
    @JsonProperty
    private String deviceID;
    @JsonProperty
    private String deviceSN;
    @JsonProperty
    private String phoneNumber;
    /**
     * Holds a single-item payload, and requests that send a batch use requstDataList instead;
     * nothing in this class stops both being set at once.
     */
    @JsonProperty
    private T requstData;
    @JsonProperty
    private List<T> requstDataList;
    @JsonProperty
    private String requstType;
    @JsonProperty
    private Long siteID;
    @JsonProperty
    private String token;
    @JsonProperty
    private Long userID;
    @JsonProperty
    private String iMSI;
    @JsonProperty
    private String iMEI;

    public Date getClientTime() {
        return clientTime;
    }

    public Integer getClientVersion() {
        return clientVersion;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public T getRequstData() {
        return requstData;
    }

    public List<T> getRequstDataList() {
        return requstDataList;
    }

    public String getRequstType() {
        return requstType;
    }

    public Long getSiteID() {
        return siteID;
    }

    public String getToken() {
        return token;
    }

    public Long getUserID() {
        return userID;
    }

    public void setClientTime(Date clientTime) {
        this.clientTime = clientTime;
    }

    public void setClientVersion(Integer clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRequstData(T requstData) {
        this.requstData = requstData;
    }

    public void setRequstDataList(List<T> requstDataList) {
        this.requstDataList = requstDataList;
    }

    public void setRequstType(String requstType) {
        this.requstType = requstType;
    }

    public void setSiteID(Long siteID) {
        this.siteID = siteID;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public String getiMSI() {
        return iMSI;
    }

    public void setiMSI(String iMSI) {
        this.iMSI = iMSI;
    }

    public String getiMEI() {
        return iMEI;
    }

    public void setiMEI(String iMEI) {
        this.iMEI = iMEI;
    }
}
