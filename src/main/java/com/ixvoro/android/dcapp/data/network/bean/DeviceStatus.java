/*
 * Status report for one device, carrying the device, site, user and work-team ids alongside a
 * status description; the class holds only data.
 */
package com.ixvoro.android.dcapp.data.network.bean;

/**   
 * @Description: 设备状态
 */
public class DeviceStatus {
    // 设备ID
    private String deviceId;
    // 站点ID
    private Long siteId;
    // 设备配置汇报状态标记
    private String statusDesc;
    // 用户ID
    private Long userId;
    // 工作组ID
    private Long workTeamId;

    /**
     * deviceId is a String, while the other ids in this class are Long.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public Long getSiteId() {
        return siteId;
    }

    /**
     * Free-form text; nothing in this class limits its contents or length.
     */
    public String getStatusDesc() {
        return statusDesc;
    }

    public Long getUserId() {
        return userId;
    }

    public Long getWorkTeamId() {
        return workTeamId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setWorkTeamId(Long workTeamId) {
        this.workTeamId = workTeamId;
    }

}
