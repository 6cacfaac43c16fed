/*
 * Handling status of a problem cargo record, each constant carrying a Chinese display name from
 * getName.
 */
package com.ixvoro.android.dcapp.data.enums;

public enum ProblemCargoStatus {

    /**
     * 未受理
     */
    NOT_ACCEPTED("未受理"),
    /**
     * 已受理
     */
    ACCEPTED("已受理"),
    /**
     * 已关闭
     */
    CLOSED("已关闭"),
    /**
     * 已入库
     */
    IN_WAREHOUSE("已入库"),
    /**
     * 已出库
     */
    OUT_WAREHOUSE("已出库"),
    /**
     * 已完结
     */
    DONE("已完结");

    private String name;

    ProblemCargoStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Enum constants are single shared instances, so a renamed status is seen everywhere the
     * constant is used.
     */
    public void setName(String name) {
        this.name = name;
    }

}
