/*
 * Payload for syncing one center's routes: a list of Route records to cancel and a list to update
 * or insert, plus the center code and name, a route version string and an integer sync type. It
 * extends AbstractBo and holds database Route beans directly, while RouteSyncDataNew carries the
 * same fields with RouteNet entries.
 */
package com.ixvoro.android.dcapp.data.network.bean;

import com.ixvoro.android.dcapp.data.db.bean.AbstractBo;
import com.ixvoro.android.dcapp.data.db.bean.Route;

import java.util.List;

public class RouteSyncData extends AbstractBo {

    /**
     * Neither route list is initialized here, so both stay null until set and callers must check
     * for null before iterating.
     */
    private List<Route> needCancelRouteList;

    private List<Route> needUpdateOrInsertRouteList;

    private String centerCode;

    private String routeVersion;

    private String centerName;

    /**
     * Primitive int, so it reads 0 when never set; what each value means is decided by the code
     * that reads it.
     */
    private int syncType;

    public String getCenterCode() {
        return centerCode;
    }

    public String getCenterName() {
        return centerName;
    }

    public List<Route> getNeedCancelRouteList() {
        return needCancelRouteList;
    }

    public List<Route> getNeedUpdateOrInsertRouteList() {
        return needUpdateOrInsertRouteList;
    }

    public String getRouteVersion() {
        return routeVersion;
    }

    public int getSyncType() {
        return syncType;
    }

    public void setCenterCode(String centerCode) {
        this.centerCode = centerCode;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public void setNeedCancelRouteList(List<Route> needCancelRouteList) {
        this.needCancelRouteList = needCancelRouteList;
    }

    public void setNeedUpdateOrInsertRouteList(List<Route> needUpdateOrInsertRouteList) {
        this.needUpdateOrInsertRouteList = needUpdateOrInsertRouteList;
    }

    public void setRouteVersion(String routeVersion) {
        this.routeVersion = routeVersion;
    }

    public void setSyncType(int syncType) {
        this.syncType = syncType;
    }

}
