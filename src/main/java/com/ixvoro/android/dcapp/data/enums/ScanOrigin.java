/*
 * Identifies the scanning app by a pipe-separated origin string for each constant, read through
 * getOriginName.
 */
package com.ixvoro.android.dcapp.data.enums;

/**
 * app来源
 */
public enum ScanOrigin {

    DCAPP_MI_W("dcapp|1|t"),
    DCAPP_SI_W("dcapp|0|t"),
    DCAPP_MI_N("dcapp|1|n"),
    DCAPP_SI_N("dcapp|0|n"),
    DCAPP_MI_N_A("dcapp|1|n|a"),
    DCAPP_MI_N_M("dcapp|1|n|m"),

    DCAPP_SI_N_A("dcapp|0|n|a"),
    DCAPP_SI_N_M("dcapp|0|n|m");

    ScanOrigin(String originName){
        this.originName = originName;
    }

    private String originName;

    public String getOriginName() {
        return originName;
    }

    /**
     * Changing it alters the string for every user of this constant, since enum constants are
     * single shared instances.
     */
    public void setOriginName(String originName) {
        this.originName = originName;
    }
}
