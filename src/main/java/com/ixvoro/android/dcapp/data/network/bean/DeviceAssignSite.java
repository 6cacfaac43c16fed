/*
 * Pairs a device code with a site code as plain data with getters and setters.
 */
package com.ixvoro.android.dcapp.data.network.bean;

/**   
 * @Description: 设备站点
 */
public class DeviceAssignSite {
    private String deviceCode;
    private String siteCode;

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

}
