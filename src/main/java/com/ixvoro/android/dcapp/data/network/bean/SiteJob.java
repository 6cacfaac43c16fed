/*
 * Plain holder for one site job: its code and short code, the hub's code and name, and a license
 * plate. Each is a string with a getter and a setter, and nothing is checked.
 */
package com.ixvoro.android.dcapp.data.network.bean;

public class SiteJob {
    /**
     * code and shortCode are separate fields, and nothing here links them, so setting one leaves
     * the other unchanged.
     */
    private String code;

    private String hubCode;

    private String hubName;

    private String licensePlate;

    private String shortCode;

    public String getCode() {
        return code;
    }

    public String getHubCode() {
        return hubCode;
    }

    public String getHubName() {
        return hubName;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public String getShortCode() {
        return shortCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setHubCode(String hubCode) {
        this.hubCode = hubCode;
    }

    public void setHubName(String hubName) {
        this.hubName = hubName;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }
}
