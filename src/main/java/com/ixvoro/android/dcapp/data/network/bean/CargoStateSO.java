/*
 * Query criteria for a batch cargo-state lookup: one site code plus a list of sub-codes.
 */
package com.ixvoro.android.dcapp.data.network.bean;

import java.util.List;

/**   
 * @Description: 批量查询条件
 */
public class CargoStateSO {
    private String siteCode;
    private List<String> subCodeList;

    public String getSiteCode() {
        return siteCode;
    }

    public List<String> getSubCodeList() {
        return subCodeList;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setSubCodeList(List<String> subCodeList) {
        this.subCodeList = subCodeList;
    }

}
