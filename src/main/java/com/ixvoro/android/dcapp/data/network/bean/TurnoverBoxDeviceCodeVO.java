/*
 * Pairs a turnover box's device code with its print code; both are strings, stored independently
 * with no check that they correspond.
 */
package com.ixvoro.android.dcapp.data.network.bean;

public class TurnoverBoxDeviceCodeVO {

    private String deviceCode;
    private String printCode;

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getPrintCode() {
        return printCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setPrintCode(String printCode) {
        this.printCode = printCode;
    }

}
