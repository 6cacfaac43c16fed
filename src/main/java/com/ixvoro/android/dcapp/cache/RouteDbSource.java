/*
 * Keeps the local route table in step with route sync data from the network. convertSyncData turns
 * a RouteSyncDataNew into a RouteSyncData: routes to add or update are built from nested dispatch
 * lists, with site names looked up in the local site table, and routes to cancel are matched
 * against stored routes by dispatch site code. saveSyncData then applies that result and records
 * the new route version in the SyncDataInfo row named after Route, all in one transaction.
 * clearRoutes empties the table and resets that version, and findRouteByDispSiteCode serves single
 * lookups.
 */
package com.ixvoro.android.dcapp.cache;

import android.content.Context;

import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.ixvoro.android.dcapp.scan.StringUtils;
import com.ixvoro.android.dcapp.data.db.bean.Route;
import com.ixvoro.android.dcapp.data.db.bean.SyncDataInfo;
import com.ixvoro.android.dcapp.data.db.bean.SysSite;
import com.ixvoro.android.dcapp.data.network.bean.RouteNet;
import com.ixvoro.android.dcapp.data.network.bean.RouteSyncData;
import com.ixvoro.android.dcapp.data.network.bean.RouteSyncDataNew;
import com.ixvoro.android.dcapp.cache.helper.DbHelper;
import com.ixvoro.android.dcapp.remote.EventReporter;
import com.google.android.gms.common.util.CollectionUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class RouteDbSource {

    private Context context;
    /**
     * Set only by convertSyncData, which has to run before buildUpdatedRoutes reads it.
     */
    private SysSiteDbSource siteSource;

    public RouteDbSource(Context context) {
        this.context = context;
    }

    /**
     * Returns an empty list for a null or empty input; otherwise every stored route whose dispatch
     * site code appears in any nested dispatch list.
     */
    private List<Route> findCancelledRoutes(List<RouteNet> networkRoutes) {
        // Example: stored routes with dispatch codes D1, D1 and D2, plus one network entry whose
        // dispatch list holds D1, yield both D1 routes; a nested code with no stored route adds
        // nothing, and a code listed twice adds its routes twice.
        List<Route> cancelledRoutes = new ArrayList<Route>();
        if (networkRoutes == null) {
            return cancelledRoutes;
        }
        if (networkRoutes.size() == 0) {
            return cancelledRoutes;
        }
        List<Route> existedRoutes = queryAllRoutes();
        // stored routes grouped by dispatch site code
        Map<String, List<Route>> routeMap = new HashMap<String, List<Route>>();
        for (Route route : existedRoutes) {
            if (route.getDispSiteCode() != null) {
                List<Route> routeList = routeMap.get(route.getDispSiteCode());
                // A missing key gives null, which isEmpty also treats as empty, so a new list is
                // started for the first route of each code.
                routeList = CollectionUtils.isEmpty(routeList) ? new ArrayList<Route>() : routeList;
                routeList.add(route);
                routeMap.put(route.getDispSiteCode(), routeList);
            }
        }
        for (RouteNet routeNet : networkRoutes) {
            List<RouteNet> routeNets = routeNet.getDispCodeList();
            if (routeNets != null) {
                for (RouteNet tmpRoute : routeNets) {
                    List<Route> list = routeMap.get(tmpRoute.getDispSiteCode());
                    if (list != null) {
                        cancelledRoutes.addAll(list);
                    }
                }
            }
        }
        return cancelledRoutes;
    }

    /**
     * Builds one Route per nested dispatch entry, pairing the outer entry's next center code with
     * the nested dispatch site code; e.g. next center C1 with dispatch entries D1 and D2 gives
     * routes C1-D1 and C1-D2. An outer entry without a dispatch list adds no routes, and a null
     * input gives an empty list.
     */
    private List<Route> buildUpdatedRoutes(List<RouteNet> networkRoutes) {
        List<Route> updatedRoutes = new ArrayList<Route>();
        if (networkRoutes == null) {
            return updatedRoutes;
        }
        List<SysSite> siteList = siteSource.getAllSites();
        // Sites are indexed by code so each route needs two map lookups rather than a query; sites
        // with a null code are skipped, and a later site with a repeated code replaces the earlier
        // one.
        Map<String, SysSite> siteMap = new HashMap<String, SysSite>();
        for (SysSite site : siteList) {
            if (site.getCode() != null) {
                siteMap.put(site.getCode(), site);
            }
        }
        for (RouteNet routeNet : networkRoutes) {
            List<RouteNet> routeNets = routeNet.getDispCodeList();
            if (routeNets != null) {
                for (RouteNet tmpRoute : routeNets) {
                    Route route = new Route();
                    route.setNextCenterCode(routeNet.getNextCenterCode());
                    SysSite tmpSite = siteMap.get(routeNet.getNextCenterCode());
                    route.setNextCenterName(tmpSite != null ? StringUtils.nullToDash(tmpSite.getName()) : "-");
                    route.setDispSiteCode(tmpRoute.getDispSiteCode());
                    tmpSite = siteMap.get(tmpRoute.getDispSiteCode());
                    route.setDispSiteName(tmpSite != null ? StringUtils.nullToDash(tmpSite.getName()) : "-");
                    updatedRoutes.add(route);
                    // report site codes that are missing from the local site table
                    if ("-".equals(route.getNextCenterName())) {
                        // One report is sent per route, so a next center code missing from the
                        // site table is reported once for every dispatch entry under it.
                        EventReporter reporter = new EventReporter();
                        reporter.reportNotMatchSiteCode(context, route.getNextCenterCode());
                    }
                    if ("-".equals(route.getDispSiteName())) {
                        EventReporter reporter2 = new EventReporter();
                        reporter2.reportNotMatchSiteCode(context, route.getDispSiteCode());
                    }
                }
            }
        }
        return updatedRoutes;
    }

    /**
     * Returns the first stored route with the given dispatch site code; when none matches or the
     * query throws, Route.newNoRoute() is returned instead.
     */
    public Route findRouteByDispSiteCode(String dispSiteCode) {
        Route route = null;
        try {
            Dao<Route, ?> routeDao = getRouteDao();
            Where where = routeDao.queryBuilder().where();
            where = where.eq("dispSiteCode", dispSiteCode);
            PreparedQuery query = where.prepare();
            route = routeDao.queryForFirst(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (route == null) {
            route = Route.newNoRoute();
        }
        return route;
    }

    /**
     * Copies sync type, center code, center name and route version unchanged and fills both route
     * lists through the helpers, which return an empty list rather than null for a null input.
     */
    public RouteSyncData convertSyncData(RouteSyncDataNew networkData) {
        // A fresh site source is created on each call and kept in the field for
        // buildUpdatedRoutes.
        siteSource = new SysSiteDbSource(context);
        RouteSyncData syncData = new RouteSyncData();
        syncData.setSyncType(networkData.getSyncType());
        syncData.setCenterCode(networkData.getCenterCode());
        syncData.setCenterName(networkData.getCenterName());
        syncData.setRouteVersion(networkData.getRouteVersion());
        syncData.setNeedUpdateOrInsertRouteList(buildUpdatedRoutes(networkData.getNeedUpdateOrInsertRouteList()));
        syncData.setNeedCancelRouteList(findCancelledRoutes(networkData.getNeedCancelRouteList()));
        return syncData;
    }

    /**
     * In one transaction, sets the Route sync info row's currentVersion to 0 along with the user's
     * current site code and name, then deletes every route; if either step throws, both are rolled
     * back and the error is only printed.
     */
    public void clearRoutes() {
        try {
            final Dao<Route, ?> routeDao = getRouteDao();
            final Dao<SyncDataInfo, ?> syncDataInfoDao = getSyncDataInfoDao();
            final ConnectionSource connectionSource = OpenHelperManager.getHelper(context, DbHelper.class).getConnectionSource();
            TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    UpdateBuilder syncDataInfoUpdateBuilder = syncDataInfoDao.updateBuilder();
                    syncDataInfoUpdateBuilder.updateColumnValue("currentVersion", 0l);
                    syncDataInfoUpdateBuilder.updateColumnValue("userSiteCode", UserPrefs.getUserSiteCode());
                    syncDataInfoUpdateBuilder.updateColumnValue("userSiteName", UserPrefs.getUserSiteName());
                    syncDataInfoUpdateBuilder.where().eq("dataTypeName", Route.class.getSimpleName());
                    PreparedUpdate syncDataInfoPreparedUpdate = syncDataInfoUpdateBuilder.prepare();
                    syncDataInfoDao.update(syncDataInfoPreparedUpdate);
                    DeleteBuilder<Route, ?> builder = routeDao.deleteBuilder();
                    builder.delete();
                    return null;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a converted sync result in one transaction: an optional full clear, then deletes,
     * inserts or updates, then the stored version. Both lists must be non-null, as convertSyncData
     * produces them.
     */
    public void saveSyncData(final RouteSyncData syncData) {
        try {
            final Dao<Route, ?> routeDao = getRouteDao();
            final Dao<SyncDataInfo, ?> syncDataInfoDao = getSyncDataInfoDao();
            final ConnectionSource connectionSource = OpenHelperManager.getHelper(context, DbHelper.class).getConnectionSource();
            TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    // sync type 1 replaces all stored routes
                    if (syncData.getSyncType() == 1 && syncData.getNeedUpdateOrInsertRouteList() != null
                            && syncData.getNeedUpdateOrInsertRouteList().size() > 0) {
                        // Clearing has to come before the inserts, otherwise the new routes would
                        // be deleted with the old ones; the reset version it writes is overwritten
                        // with the new one further down.
                        clearRoutes();
                    }
                    // delete and createOrUpdate match rows by the Route's id field, so cancelled
                    // routes need to be stored rows, as findCancelledRoutes provides.
                    for (Route route : syncData.getNeedCancelRouteList()) {
                        routeDao.delete(route);
                    }
                    for (Route route : syncData.getNeedUpdateOrInsertRouteList()) {
                        // Every saved route gets the current time as createdTime, including those
                        // that replace existing rows.
                        route.setCreatedTime(new Date());
                        routeDao.createOrUpdate(route);
                    }
                    SyncDataInfo syncDataInfo = syncDataInfoDao.queryBuilder().where()
                            .eq("dataTypeName", Route.class.getSimpleName())
                            .queryForFirst();
                    // The version row is created on the first sync and updated afterwards;
                    // routeVersion must parse as a long, e.g. "42" stores 42.
                    if (syncDataInfo == null) {
                        syncDataInfo = new SyncDataInfo();
                        syncDataInfo.setDataTypeName(Route.class.getSimpleName());
                        syncDataInfo.setCurrentVersion(Long.parseLong(syncData.getRouteVersion()));
                        syncDataInfoDao.create(syncDataInfo);
                    } else {
                        UpdateBuilder syncDataInfoUpdateBuilder = syncDataInfoDao.updateBuilder();
                        syncDataInfoUpdateBuilder.updateColumnValue("currentVersion", Long.parseLong(syncData.getRouteVersion()));
                        syncDataInfoUpdateBuilder.where().eq("dataTypeName", Route.class.getSimpleName());
                        PreparedUpdate syncDataInfoPreparedUpdate = syncDataInfoUpdateBuilder.prepare();
                        syncDataInfoDao.update(syncDataInfoPreparedUpdate);
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Dao<Route, ?> getRouteDao() {
        return OpenHelperManager.getHelper(context, DbHelper.class).getDao(Route.class);
    }

    /**
     * Returns every stored route, or null when the query fails.
     */
    public List<Route> queryAllRoutes() {
        try {
            Dao<Route, ?> dao = OpenHelperManager.getHelper(context, DbHelper.class).getDao(Route.class);
            QueryBuilder<Route, ?> queryBuilder = dao.queryBuilder();
            PreparedQuery<Route> query = queryBuilder.prepare();
            return dao.query(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Dao<SyncDataInfo, ?> getSyncDataInfoDao() {
        return OpenHelperManager.getHelper(context, DbHelper.class).getDao(SyncDataInfo.class);
    }
}
