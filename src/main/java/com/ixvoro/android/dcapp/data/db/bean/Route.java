/*
 * ORMLite entity for table t_Route that stores the next centre and dispatch site for a route
 * version. It also provides a factory that builds a placeholder route for when no route is found.
 */
package com.ixvoro.android.dcapp.data.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_Route")
public class Route extends AbstractBo {

    /**
     * Fills only the next centre code and name, both with the same fixed text. Every other field
     * is null and the placeholder has never been stored.
     */
    public static Route newNoRoute() {
        Route noRoute = new Route();
        noRoute.setNextCenterCode("无路由");
        noRoute.setNextCenterName("无路由");
        return noRoute;
    }

    private String currentCenterCode;
    private String currentCenterName;
    @DatabaseField(useGetSet = true)
    private String dispSiteCode;
    @DatabaseField(useGetSet = true)
    private String dispSiteName;
    @DatabaseField(useGetSet = true)
    private String nextCenterCode;
    @DatabaseField(useGetSet = true)
    private String nextCenterName;
    /**
     * Kept as a string, so versions compare as text and not as numbers.
     */
    @DatabaseField(useGetSet = true)
    private String routeVersion;

    public String getCurrentCenterCode() {
        return currentCenterCode;
    }

    public String getCurrentCenterName() {
        return currentCenterName;
    }

    public String getDispSiteCode() {
        return dispSiteCode;
    }

    public String getDispSiteName() {
        return dispSiteName;
    }

    public String getNextCenterCode() {
        return nextCenterCode;
    }

    public String getNextCenterName() {
        return nextCenterName;
    }

    public String getRouteVersion() {
        return routeVersion;
    }

    public void setCurrentCenterCode(String currentCenterCode) {
        this.currentCenterCode = currentCenterCode;
    }

    public void setCurrentCenterName(String currentCenterName) {
        this.currentCenterName = currentCenterName;
    }

    public void setDispSiteCode(String dispSiteCode) {
        this.dispSiteCode = dispSiteCode;
    }

    public void setDispSiteName(String dispSiteName) {
        this.dispSiteName = dispSiteName;
    }

    public void setNextCenterCode(String nextCenterCode) {
        this.nextCenterCode = nextCenterCode;
    }

    public void setNextCenterName(String nextCenterName) {
        this.nextCenterName = nextCenterName;
    }

    public void setRouteVersion(String routeVersion) {
        this.routeVersion = routeVersion;
    }
}
