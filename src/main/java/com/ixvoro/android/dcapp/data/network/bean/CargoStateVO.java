/*
 * Per-item result of a batch cargo-state query. It pairs a siteCode and subCode, the same keys
 * that CargoStateSO sends, with a CargoStates value and a detail string.
 */
package com.ixvoro.android.dcapp.data.network.bean;

import com.ixvoro.android.dcapp.data.enums.CargoStates;

/**   
 * @Description: 批量查询结果
 */
public class CargoStateVO {
    private CargoStates currentState;
    private String detail;
    private String siteCode;
    private String subCode;

    public CargoStates getCurrentState() {
        return currentState;
    }

    public String getDetail() {
        return detail;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setCurrentState(CargoStates currentState) {
        this.currentState = currentState;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

}
