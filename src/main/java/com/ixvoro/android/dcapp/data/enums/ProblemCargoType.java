/*
 * Kinds of cargo problem, each constant carrying a Chinese display name from getName, with OTHERS
 * as the catch-all choice.
 */
package com.ixvoro.android.dcapp.data.enums;

public enum ProblemCargoType {

    /**
     * 破损
     */
    DAMAGE("破损"),
    /**
     * 子单错写
     */
    WRONG_CARGO_ID("子单错写"),
    /**
     * 双子单
     */
    DOUBLE_CARGO_ID("双子单"),
    /**
     * 裸装异形
     */
    NUDE("裸装异形"),
    /**
     * 违禁品
     */
    CONTRABAND("违禁品"),
    /**
     * 重量不符
     */
    WEIGHT_DISCREPANCY("重量不符"),
    /**
     * 无头件
     */
    NO_TITLE("无头件"),
    /**
     * 子单破损
     */
    BROKEN_ORDER("子单破损"),
    /**
     * 其他
     */
    OTHERS("其他");

    private String name;

    ProblemCargoType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Enum constants are single shared instances, so a name set here replaces the label
     * process-wide for every user of that type.
     */
    public void setName(String name) {
        this.name = name;
    }

}
