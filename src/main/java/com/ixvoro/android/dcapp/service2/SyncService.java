/*
 * Joins ApiService, UserDbSource and PreferencesSource into one type and adds sync operations that
 * span remote and local data, so callers need only this one interface.
 */
package com.ixvoro.android.dcapp.service2;

import com.ixvoro.android.dcapp.data.db.bean.SysSite;
import com.ixvoro.android.dcapp.data.network.bean.DataSync;
import com.ixvoro.android.dcapp.cache.UserDbSource;
import com.ixvoro.android.dcapp.support.preference.PreferencesSource;
import com.ixvoro.android.dcapp.remote.ApiService;

import io.reactivex.Observable;

/**
 * {@link SyncService} 是数据同步服务，封装了网络调用和数据持久化
 */
public interface SyncService extends ApiService, UserDbSource, PreferencesSource {

    /**
     * SyncManager pages from this version, treats version 0 as a full resync, and emits only the
     * final page.
     */
    Observable<DataSync<SysSite>> syncSites(long version, int page);

    /**
     * 上传工单扫描记录
     */
    void uploadWorkOrderRecords();

    Observable<Boolean> uploadOrderNumbers();

    Observable<Boolean> syncRouteData();

    Observable<Boolean> syncChangeOrders();
}
