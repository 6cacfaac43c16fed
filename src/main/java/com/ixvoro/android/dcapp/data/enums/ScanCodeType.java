/*
 * Kinds of scanned code, from orders and sub-orders to seals, employee numbers, tote boxes and
 * attendance codes, with INVALID as a separate constant. Each constant carries a Chinese
 * description from getDesc and a newType flag. Both fields are mutable through setters, and
 * because enum constants are single shared instances, any change applies process-wide.
 */
package com.ixvoro.android.dcapp.data.enums;

public enum ScanCodeType {

    /**
     * 运单
     */
    TRANS_ORDER("运单"),
    /**
     * 子单
     */
    SUB_ORDER_14("子单"),
    /**
     * 新子单
     */
    SUB_ORDER_22("新子单"),
    /**
     * 快递运单
     */
    EXPRESS_TRANS_ORDER("快递运单"),
    /**
     * 其他子单
     */
    OTHER_SUB_ORDER("其他子单"),
    /**
     * 回单
     */
    RECEIPT("回单"),
    /**
     * 筐车封签
     */
    ROLL_CONTAINER_SEAL("筐车封签"),
    /**
     * 员工编号
     */
    EMPLOYEE_NUMBER("员工编号"),
    /**
     * 橙运箱去程
     */
    TOTE_BOX_ZZ("橙运箱去程"),
    /**
     * 橙运箱返程
     */
    TOTE_BOX_ZR("橙运箱返程"),
    /**
     * 橙运箱
     */
    TURNOVER_BOX("橙运箱"),
    /**
     * 网点班车考勤码
     */
    SITE_ROUTINE_CAR_ATTENDANCE_CODE("网点班车考勤码"),
    /**
     * 网点班车考勤码W
     */
    SITE_ROUTINE_CAR_ATTENDANCE_CODE_W("网点班车考勤码_W"),
    /**
     * 班车考勤码S
     */
    DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_S("班车考勤码_S"),
    /**
     * 班车考勤码P
     */
    DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_P("班车考勤码_P"),
    /**
     * 班车考勤码S_9
     */
    DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_S_9("班车考勤码_S_9"),
    /**
     * 班车考勤码P_9
     */
    DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_P_9("班车考勤码_P_9"),
    /**
     * 班车考勤码C
     */
    DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_C("班车考勤码_C"),
    /**
     * 班车考勤码M
     */
    DISTRIBUTION_ROUTINE_CAR_ATTENDANCE_CODE_M("班车考勤码_M"),

    /**
     * 无效
     */
    INVALID("无效");

    private String desc;
    /**
     * Not set by the constructor, so it is false for every constant until setNewType is called.
     */
    private boolean newType;

    ScanCodeType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns false unless setNewType(true) was called earlier on this constant.
     */
    public boolean isNewType() {
        return newType;
    }

    /**
     * Replaces the description for every user of this constant, not just one caller.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Shared by every user of this constant, so a flag set in one place is seen everywhere.
     */
    public void setNewType(boolean newType) {
        this.newType = newType;
    }

}
