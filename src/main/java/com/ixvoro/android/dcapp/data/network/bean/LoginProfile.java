/*
 * Settings received at login: an offline-login flag, a detailed-log flag, and begin and end time
 * strings, held as plain fields with getters and setters.
 */
package com.ixvoro.android.dcapp.data.network.bean;

/**
 * @Description: 登录需要的配置数据
 */
public class LoginProfile {
    // 是否离线登录
    private boolean OffLineLogined;

    // 起始时间
    private String beginTime;
    // 是否是详细日志模式
    private boolean detailLogMode;

    // 结束时间
    private String endTime;

    // 始终返回固定的起始时间，忽略已设置的值
    public String getBeginTime() {
        return "12:00";
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isDetailLogMode() {
        return detailLogMode;
    }

    /**
     * The field is named OffLineLogined with a capital O, which is why the setter can assign it
     * without "this.".
     */
    public boolean isOffLineLogined() {
        return OffLineLogined;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setDetailLogMode(boolean detailLogMode) {
        this.detailLogMode = detailLogMode;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setOffLineLogined(boolean offLineLogined) {
        OffLineLogined = offLineLogined;
    }

}
