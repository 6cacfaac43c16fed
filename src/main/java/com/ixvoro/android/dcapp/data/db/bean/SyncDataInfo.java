/*
 * Records, per data type name, the version up to which that data type has been synchronized, in
 * table t_SyncDataInfo. New entries come from newDefaultSyncDataInfo, which starts the version at
 * 0 and copies the user's site from UserPrefs for the Route type only.
 */
package com.ixvoro.android.dcapp.data.db.bean;

import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 数据同步任务
 */
@DatabaseTable(tableName = "t_SyncDataInfo")
public class SyncDataInfo {

    @DatabaseField(useGetSet = true)
    private String dataTypeName;

    @DatabaseField(useGetSet = true)
    private Long currentVersion;

    @DatabaseField
    private String userSiteCode;

    @DatabaseField
    private String userSiteName;

    /** 新任务初始化 */
    public static SyncDataInfo newDefaultSyncDataInfo(String dataTypeName) {
        SyncDataInfo syncDataInfo = new SyncDataInfo();
        syncDataInfo.setDataTypeName(dataTypeName);
        syncDataInfo.setCurrentVersion(0L);
        // Compares against the simple class name, so "Route" fills both site fields from UserPrefs
        // at call time, while any other name, or null, leaves them null.
        if (Route.class.getSimpleName().equals(dataTypeName)) {
            syncDataInfo.setUserSiteCode(UserPrefs.getUserSiteCode());
            syncDataInfo.setUserSiteName(UserPrefs.getUserSiteName());
        }
        return syncDataInfo;
    }

    public Long getCurrentVersion() {
        return currentVersion;
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    public String getUserSiteCode() {
        return userSiteCode;
    }

    public String getUserSiteName() {
        return userSiteName;
    }

    public void setCurrentVersion(Long currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setDataTypeName(String dataTypeName) {
        this.dataTypeName = dataTypeName;
    }

    public void setUserSiteCode(String userSiteCode) {
        this.userSiteCode = userSiteCode;
    }

    public void setUserSiteName(String userSiteName) {
        this.userSiteName = userSiteName;
    }
}
