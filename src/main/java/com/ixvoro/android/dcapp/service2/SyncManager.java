/*
 * Bridges the remote ApiService and the local database; most methods forward one call to api or
 * localStore, and a few chain them. The upload helpers send one category of a work order's scan
 * records and then flag those records UPLOADED. They subscribe on their own, so callers get no
 * result and failures are only logged. Site sync pages by version and stores each page before
 * asking for the next. Route sync may clear local routes, then fetches from the stored version.
 * Both login paths write the user into UserPrefs and set the login mode; online login also stores
 * the user locally.
 */
package com.ixvoro.android.dcapp.service2;

import android.content.Context;

import com.ixvoro.android.dcapp.exception.ServiceException;
import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.ixvoro.android.dcapp.request.RsaEncryptor;
import com.ixvoro.android.dcapp.data.db.bean.ChangeOrder;
import com.ixvoro.android.dcapp.data.db.bean.Route;
import com.ixvoro.android.dcapp.data.db.bean.SyncDataInfo;
import com.ixvoro.android.dcapp.data.db.bean.SysSite;
import com.ixvoro.android.dcapp.data.db.bean.User;
import com.ixvoro.android.dcapp.data.db.bean.WorkOrder;
import com.ixvoro.android.dcapp.data.db.bean.WorkOrderScanRecord;
import com.ixvoro.android.dcapp.data.enums.BusinessOrigin;
import com.ixvoro.android.dcapp.data.enums.LoginMode;
import com.ixvoro.android.dcapp.data.enums.WorkOrderScanRecordStatus;
import com.ixvoro.android.dcapp.data.network.bean.CrmIssueVo;
import com.ixvoro.android.dcapp.data.network.bean.DataSync;
import com.ixvoro.android.dcapp.data.network.bean.ErrorMoveSubmitVO;
import com.ixvoro.android.dcapp.data.network.bean.OrderCheckResult;
import com.ixvoro.android.dcapp.data.network.bean.PerformWorkOrderRequest;
import com.ixvoro.android.dcapp.data.network.bean.PerformWorkOrderResponse;
import com.ixvoro.android.dcapp.data.network.bean.RouteSyncData;
import com.ixvoro.android.dcapp.data.network.bean.RouteSyncDataNew;
import com.ixvoro.android.dcapp.data.network.bean.SiteJob;
import com.ixvoro.android.dcapp.data.network.bean.SiteStatusResp;
import com.ixvoro.android.dcapp.data.network.bean.SysCodeInfoVo;
import com.ixvoro.android.dcapp.data.network.bean.TransOrderInfoVo;
import com.ixvoro.android.dcapp.data.network.bean.TruckJobDetail;
import com.ixvoro.android.dcapp.data.network.bean.TurnoverBoxDeviceCodeVO;
import com.ixvoro.android.dcapp.data.network.bean.UpdateBean;
import com.ixvoro.android.dcapp.cache.RouteDbSource;
import com.ixvoro.android.dcapp.cache.SyncDataDbSource;
import com.ixvoro.android.dcapp.cache.UserDbSource;
import com.ixvoro.android.dcapp.cache.WorkOrderRecordDao;
import com.ixvoro.android.dcapp.support.preference.PreferencesSource;
import com.ixvoro.android.dcapp.remote.ApiService;
import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import shared.lib.util.codec.hash.digest.PasswordEncoder;
import timber.log.Timber;

public class SyncManager implements SyncService {

    /**
     * Used to build a new WorkOrderRecordDao, SyncDataDbSource or RouteDbSource on every call that
     * touches the database; no database object is kept between calls.
     */
    private final Context context;
    private final ApiService api;
    /**
     * Serves the local user, work-order and change-order operations that this class forwards or
     * chains after network calls.
     */
    private final UserDbSource localStore;

    public SyncManager(Context context, ApiService api, PreferencesSource preferences, UserDbSource localStore) {
        this.context = context;
        this.api = api;
        this.localStore = localStore;
    }


    /**
     * 标记记录为已上传
     */
    private void markRecordsUploaded(List<WorkOrderScanRecord> records) {
        // A fresh DAO is made per call, and each record is written on its own. The status is set
        // on the passed-in object before updateScanRecord, so the caller's in-memory records also
        // end up UPLOADED.
        WorkOrderRecordDao dao = new WorkOrderRecordDao(context);
        for (WorkOrderScanRecord record : records) {
            record.setScanRecordStatus(WorkOrderScanRecordStatus.UPLOADED);
            dao.updateScanRecord(record);
        }
    }


    @Override
    public Observable<UpdateBean> getAppUpdate() {
        return api.getAppUpdate();
    }

    @Override
    public Observable<Boolean> checkPermission(String userName) {
        return api.checkPermission(userName);
    }


    /**
     * Sends a virtual work order through uploadWorkOrder. On each value the call emits, true or
     * false alike, its pending records are marked UPLOADED. On error doOnNext never runs, so their
     * status is left unchanged and the Throwable is only logged.
     */
    public void uploadNoOrderPendingRecords(final WorkOrder order) {
        api.uploadWorkOrder(order).doOnNext(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                markRecordsUploaded(order.getPendingUploadScanRecords());
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                Timber.d("无单扫描记录上传成功");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Timber.e("无单扫描记录上传失败", throwable);
            }
        });
    }

    @Override
    public Observable<Map<String, String>> getConfigMap() {
        return api.getConfigMap();
    }

    @Override
    public Observable<CrmIssueVo> getCrmIssue(String orderCode) {
        return api.getCrmIssue(orderCode);
    }

    /**
     * Same pattern as the pending upload, but it uses finishWorkOrder and marks the complete scan
     * records. It is chosen by uploadWorkOrderRecords for orders that are not virtual.
     */
    public void uploadCompleteRecords(final WorkOrder order) {
        api.finishWorkOrder(order).doOnNext(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                markRecordsUploaded(order.getCompleteScanRecords());
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                Timber.d("工单报竣记录上传成功");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Timber.e("工单报竣记录上传失败", throwable);
            }
        });
    }

    @Override
    public Observable<List<String>> listTransOrderCodes(String siteCode) {
        return api.listTransOrderCodes(siteCode);
    }

    /**
     * Sends a regular work order's pending scan records through saveWorkOrder2. Records are marked
     * only after an emission, never on error.
     */
    public void uploadPendingRecords(final WorkOrder order) {
        api.saveWorkOrder2(order).doOnNext(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                markRecordsUploaded(order.getPendingUploadScanRecords());
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                Timber.d("工单扫描记录上传成功");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Timber.e("工单扫描记录上传失败", throwable);
            }
        });
    }

    @Override
    public Observable<DataSync<SysSite>> syncSites(final long version, final int page) {
        // The page size is fixed at 5000 here. The SQLException that the consumer may throw turns
        // into onError for the subscriber.
        return api.syncSites(version, page, 5000)
                .doOnNext(new Consumer<DataSync<SysSite>>() {
                    @Override
                    public void accept(DataSync<SysSite> sysSiteDataSync) throws SQLException {
                        // Version 0 marks a full sync, so the stored site sync data is reset
                        // before this page is saved. The check runs on every page whose request
                        // carried version 0.
                        if (version == 0) {
                            new SyncDataDbSource().resetSyncData(SysSite.class, context);
                        }
                        // Stored before the continue check in flatMap runs, so the next request
                        // can read the version this page left behind.
                        new SyncDataDbSource().saveBatch(SysSite.class, context,
                                sysSiteDataSync.getSyncData(), sysSiteDataSync.getMaxVersiong());
                    }
                }).flatMap(new Function<DataSync<SysSite>, ObservableSource<DataSync<SysSite>>>() {
                    @Override
                    public ObservableSource<DataSync<SysSite>> apply(DataSync<SysSite> sysSiteDataSync) {
                        // 服务端还有数据时从本地记录的版本继续拉取下一页
                        if (sysSiteDataSync.isContinueSync()) {
                            // The next page starts from the version just stored locally, not from
                            // the version passed in, so each request continues after the rows
                            // already saved; the page number stays, or a page would be skipped.
                            SyncDataInfo info = new SyncDataDbSource().getOrCreateSyncDataInfo(SysSite.class, context);
                            return syncSites(info.getCurrentVersion(), page);
                        } else {
                            // Only the last page, the one with continueSync false, reaches the
                            // subscriber. For example, syncSites(0, 1) that needs three requests
                            // emits just the third DataSync, after all three have been saved.
                            return Observable.just(sysSiteDataSync);
                        }
                    }
                });
    }

    /**
     * Unlike the two-argument overload, this one stores nothing locally and does not follow
     * further pages; it returns the raw API stream.
     */
    @Override
    public Observable<DataSync<SysSite>> syncSites(long version, int page, int pageSize) {
        return api.syncSites(version, page, pageSize);
    }

    @Override
    public Observable<Boolean> uploadWorkOrder(WorkOrder order) {
        return api.uploadWorkOrder(order);
    }

    @Override
    public Observable<Boolean> submitErrorMove(ErrorMoveSubmitVO vo) {
        return api.submitErrorMove(vo);
    }

    @Override
    public Observable<PerformWorkOrderResponse> performWorkOrder(PerformWorkOrderRequest request) {
        return api.performWorkOrder(request);
    }

    @Override
    public Observable<SiteStatusResp> getSiteStatus(Long siteId) {
        return api.getSiteStatus(siteId);
    }

    @Override
    public Observable<RouteSyncDataNew> getRouteSyncData(Long version, String site, String siteName) {
        return api.getRouteSyncData(version, site, siteName);
    }

    @Override
    public Observable<TransOrderInfoVo> getTransOrderInfo(String transOrder) {
        return api.getTransOrderInfo(transOrder);
    }

    @Override
    public Observable<List<WorkOrder>> listWorkOrders(String siteCode, long workTeamId, BusinessOrigin origin) {
        return api.listWorkOrders(siteCode, workTeamId, origin);
    }

    @Override
    public Observable<Boolean> uploadFile(String code, File file) {
        return api.uploadFile(code, file);
    }


    @Override
    public Observable<TurnoverBoxDeviceCodeVO> getTurnoverBoxDevice(String deviceCode, Long scanType) {
        return api.getTurnoverBoxDevice(deviceCode, scanType);
    }

    @Override
    public Observable<User> loginUser(String username, final String password) {
        // The plain password is encrypted with the embedded Base64 public key before it is sent.
        // The local copy later holds a PasswordEncoder hash of the same plain password instead.
        return this.api.loginUser(username, RsaEncryptor.encrypt(password,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC855XltNFb9LA8ybFE6CJYxmXDBFBsCI+R/q6v5QZax5SIH3PTzY4dGrICDvuqC+k29N9U3gqHKUzBFfct2Zwxymv1Ms/Pr+EsLH/IyYGvSkfuZsZlrF+LcwVhSVgpsbSKi8Mpr2e0b+GQx1nIEzzPo3m2gptZP164+z+ZzZixwwIDAQAB"))
                .doOnNext(new Consumer<User>() {
                    @Override
                    public void accept(User user) throws SQLException {
                        // Throwing inside doOnNext turns the emission into onError, so a user
                        // without an owner site code never reaches UserPrefs or the local store.
                        if(StringUtils.isEmpty(user.getOwnerSiteCode())) {
                            throw new ServiceException("用户所属站点为空");
                        }else{
                            // The order matters: prefs and ONLINE_LOGIN are written first, then
                            // the password is replaced by its hash before saveUser. If saveUser
                            // throws, subscribers get the error after UserPrefs has already been
                            // updated.
                            UserPrefs.saveUser(user.getId(), user.getUserName(), user.getUserNameCN(), user.getOwnerSiteId(), user.getOwnerSiteName(), user.getOwnerSiteCode(), user.getOwnerSiteType(), user.getSiteStr4());
                            UserPrefs.setLoginMode(LoginMode.ONLINE_LOGIN);
                            user.setPassword(PasswordEncoder.encode(password));
                            user.setCreatedTime(new Date());
                            saveUser(user);
                        }
                    }
                });
    }

    @Override
    public Observable<Boolean> saveChangeOrders(List<ChangeOrder> orders) {
        return localStore.saveChangeOrders(orders);
    }

    @Override
    public WorkOrder findWorkOrder(Long serverWorkOrderId, Long inventoryId, Long operateUserWorkTeamId) {
        return localStore.findWorkOrder(serverWorkOrderId, inventoryId, operateUserWorkTeamId);
    }

    @Override
    public void uploadWorkOrderRecords() {
        // Each order is routed by isVirtualWorkOrder. Virtual orders go through uploadWorkOrder
        // and cancelWorkOrder, the others through saveWorkOrder2 and finishWorkOrder.
        List<WorkOrder> orders = new WorkOrderRecordDao(this.context).listPendingUploadWorkOrders();
        if (!orders.isEmpty()) {
            for (WorkOrder order : orders) {
                for (WorkOrderScanRecord record : order.getPendingUploadScanRecords()) {
                    // Every pending record gets the time of this pass before any upload for the
                    // order starts. Complete records are not stamped here.
                    record.setUploadTime(new Date());
                }
                if (order.isVirtualWorkOrder()) {
                    // A request is made only for a category that has records. The pending and
                    // complete uploads of one order are separate subscriptions, and nothing here
                    // makes one wait for the other.
                    if (!order.getPendingUploadScanRecords().isEmpty()) {
                        uploadNoOrderPendingRecords(order);
                    }
                    if (!order.getCompleteScanRecords().isEmpty()) {
                        uploadNoOrderCompleteRecords(order);
                    }
                } else {
                    if (!order.getPendingUploadScanRecords().isEmpty()) {
                        uploadPendingRecords(order);
                    }
                    if (!order.getCompleteScanRecords().isEmpty()) {
                        uploadCompleteRecords(order);
                    }
                }
            }
        }
    }

    @Override
    public void saveUser(User data) throws SQLException {
        localStore.saveUser(data);
    }

    @Override
    public Observable<List<SysCodeInfoVo>> listSysCodeInfo(String codeCategory) {
        return api.listSysCodeInfo(codeCategory);
    }

    @Override
    public Observable<Boolean> ping() {
        return api.ping();
    }

    @Override
    public Observable<Boolean> finishWorkOrder(WorkOrder workOrder) {
        return api.finishWorkOrder(workOrder);
    }

    @Override
    public Observable<OrderCheckResult> checkOrder(String orderNum) {
        return api.checkOrder(orderNum);
    }

    @Override
    public Observable<List<SiteJob>> listSiteJobs(String dispatchType) {
        return api.listSiteJobs(dispatchType);
    }

    @Override
    public Observable<Boolean> uploadOrderNumbers() {
        // Judged by the code, nothing is uploaded here: the sub codes listed for the user's stored
        // site id are passed to validateUserCodes, and its Boolean is what the subscriber
        // receives.
        return api.listSubCodes(UserPrefs.getUserSiteId())
                .flatMap(new Function<List<String>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(List<String> codes) {
                        return localStore.validateUserCodes(codes);
                    }
                });
    }

    @Override
    public Observable<Boolean> cancelWorkOrder(WorkOrder workOrder) {
        return api.cancelWorkOrder(workOrder);
    }

    @Override
    public Observable<List<String>> listSubCodes(Long siteId) {
        return api.listSubCodes(siteId);
    }

    @Override
    public Observable<List<ChangeOrder>> listChangeOrders(String siteCode) {
        return api.listChangeOrders(siteCode);
    }

    @Override
    public Observable<User> findUserByCredentials(String username, String password) {
        // A local-only login: each user the store emits overwrites UserPrefs and sets
        // OFFLINE_LOGIN. If no user is emitted, prefs are left as they were.
        return localStore.findUserByCredentials(username, password)
                .doOnNext(new Consumer<User>() {
                    @Override
                    public void accept(User user) {
                        UserPrefs.saveUser(user.getId(), user.getUserName(), user.getUserNameCN(), user.getOwnerSiteId(), user.getOwnerSiteName(), user.getOwnerSiteCode(), user.getOwnerSiteType(), user.getSiteStr4());
                        UserPrefs.setLoginMode(LoginMode.OFFLINE_LOGIN);
                    }
                });
    }

    @Override
    public Observable<Boolean> validateUserCodes(List<String> codes) {
        return localStore.validateUserCodes(codes);
    }

    @Override
    public Observable<Boolean> syncRouteData() {
        // fromCallable defers the whole chain until subscription, so no database access or request
        // happens when this method is called.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                SyncDataInfo info = new SyncDataDbSource().getOrCreateSyncDataInfo(Route.class, context);
                // 当前站点与已同步数据的站点不一致时清空本地路由
                if (!UserPrefs.getUserSiteCode().equals(info.getUserSiteCode())) {
                    new RouteDbSource(context).clearRoutes();
                }
                return true;
            }
        }).flatMap(new Function<Boolean, Observable<RouteSyncDataNew>>() {
            @Override
            public Observable<RouteSyncDataNew> apply(Boolean aBoolean) {
                // The sync info is read again, after the possible clear, to get the version sent
                // with the request.
                SyncDataInfo info = new SyncDataDbSource().getOrCreateSyncDataInfo(Route.class, context);
                return api.getRouteSyncData(info.getCurrentVersion(), UserPrefs.getUserSiteCode(), UserPrefs.getUserSiteName());
            }
        }).flatMap(new Function<RouteSyncDataNew, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> apply(final RouteSyncDataNew newSyncData) {
                return Observable.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        // A null routeVersion means there is nothing to store, yet the stream
                        // still emits true; otherwise the response is converted and saved.
                        if (newSyncData.getRouteVersion() != null) {
                            RouteSyncData syncData = new RouteDbSource(context).convertSyncData(newSyncData);
                            new RouteDbSource(context).saveSyncData(syncData);
                        }
                        return true;
                    }
                });
            }
        });
    }

    @Override
    public void saveWorkOrder(WorkOrder workOrder) {
        localStore.saveWorkOrder(workOrder);
    }

    @Override
    public boolean hasUser(String userName) {
        return localStore.hasUser(userName);
    }

    @Override
    public Observable<Boolean> isOnline() {
        return api.isOnline();
    }

    @Override
    public Observable<Boolean> saveWorkOrder2(WorkOrder workOrder) {
        return api.saveWorkOrder2(workOrder);
    }

    @Override
    public Observable<List<String>> listCodes(String code) {
        return api.listCodes(code);
    }

    @Override
    public Observable<Boolean> syncChangeOrders() {
        // Fetches change orders for the site code stored in UserPrefs, and emits whatever
        // saveChangeOrders emits for them.
        return api.listChangeOrders(UserPrefs.getUserSiteCode())
                .flatMap(new Function<List<ChangeOrder>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(List<ChangeOrder> orders) {
                        return localStore.saveChangeOrders(orders);
                    }
                });
    }

    @Override
    public Observable<TruckJobDetail> getTruckJobDetail(String truckJobCode) {
        return api.getTruckJobDetail(truckJobCode);
    }

    /**
     * 上传无单扫描完结记录
     */
    public void uploadNoOrderCompleteRecords(final WorkOrder order) {
        api.cancelWorkOrder(order)
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        markRecordsUploaded(order.getCompleteScanRecords());
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                Timber.d("无单报竣记录上传成功");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Timber.e("无单报竣记录上传失败", throwable);
            }
        });
    }

}
