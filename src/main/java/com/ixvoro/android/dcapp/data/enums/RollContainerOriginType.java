package com.ixvoro.android.dcapp.data.enums;

/**
 * 筐车来源
 */
public enum  RollContainerOriginType {
    /**
     * V6 app
     */
    V6APP,
    /**
     * DC app
     */
    DCAPP
}
