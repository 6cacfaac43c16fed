/*
 * Network form of one route entry, holding the destination center, dispatch site, next center and
 * transfer hub codes. It nests: dispCodeList holds further RouteNet entries of the same shape, so
 * one route can carry a tree of dispatch codes, and RouteSyncDataNew carries lists of these
 * entries.
 */
package com.ixvoro.android.dcapp.data.network.bean;

import java.util.List;

public class RouteNet {

    private String destCenterCode;
    /**
     * This list refers to its own type and is not initialized here, so code that walks it
     * recursively must handle a null or empty list at every level.
     */
    private List<RouteNet> dispCodeList;
    private String dispSiteCode;
    private String nextCenterCode;
    private String transferHubCode;

    public String getDestCenterCode() {
        return destCenterCode;
    }

    public List<RouteNet> getDispCodeList() {
        return dispCodeList;
    }

    public String getDispSiteCode() {
        return dispSiteCode;
    }

    public String getNextCenterCode() {
        return nextCenterCode;
    }

    public String getTransferHubCode() {
        return transferHubCode;
    }

    public void setDestCenterCode(String destCenterCode) {
        this.destCenterCode = destCenterCode;
    }

    public void setDispCodeList(List<RouteNet> dispCodeList) {
        this.dispCodeList = dispCodeList;
    }

    public void setDispSiteCode(String dispSiteCode) {
        this.dispSiteCode = dispSiteCode;
    }

    public void setNextCenterCode(String nextCenterCode) {
        this.nextCenterCode = nextCenterCode;
    }

    public void setTransferHubCode(String transferHubCode) {
        this.transferHubCode = transferHubCode;
    }
}
