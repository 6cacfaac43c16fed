/*
 * Cargo location states, each with a fixed Chinese label from getDescription; OTHER_POS's label
 * ends with a colon, unlike the others.
 */
package com.ixvoro.android.dcapp.data.enums;

/**
 * 货物的状态
 */
public enum CargoStates {

    OTHER_POS("定位："),
    ARRIVING("在途"),
    //待卸
    WAIT_UNLOAD("待卸"),
    //已卸
    UNLOADED("已卸"),
    LOADED("已装"),
    SENT("已发走"),
    UNKNOWN("无定位");

    private String description;

    CargoStates(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
