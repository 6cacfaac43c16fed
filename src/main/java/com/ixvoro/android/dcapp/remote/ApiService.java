/*
 * Declares the remote calls the app makes, each returning an RxJava Observable of its typed
 * result: login, configuration and update checks, paged site sync, work order listing and
 * lifecycle calls, code and sub code lookups, and queries for truck jobs, trans orders, CRM
 * issues, turnover boxes and site status. Arguments are plain codes and ids, or whole beans for
 * the work order and submission calls. The interface holds no state, so every call stands alone
 * and callers chain or combine the Observables themselves.
 */
package com.ixvoro.android.dcapp.remote;

import com.ixvoro.android.dcapp.data.db.bean.ChangeOrder;
import com.ixvoro.android.dcapp.data.db.bean.SysSite;
import com.ixvoro.android.dcapp.data.db.bean.User;
import com.ixvoro.android.dcapp.data.db.bean.WorkOrder;
import com.ixvoro.android.dcapp.data.enums.BusinessOrigin;
import com.ixvoro.android.dcapp.data.network.bean.CrmIssueVo;
import com.ixvoro.android.dcapp.data.network.bean.DataSync;
import com.ixvoro.android.dcapp.data.network.bean.ErrorMoveSubmitVO;
import com.ixvoro.android.dcapp.data.network.bean.OrderCheckResult;
import com.ixvoro.android.dcapp.data.network.bean.PerformWorkOrderRequest;
import com.ixvoro.android.dcapp.data.network.bean.PerformWorkOrderResponse;
import com.ixvoro.android.dcapp.data.network.bean.RouteSyncDataNew;
import com.ixvoro.android.dcapp.data.network.bean.SiteJob;
import com.ixvoro.android.dcapp.data.network.bean.SiteStatusResp;
import com.ixvoro.android.dcapp.data.network.bean.SysCodeInfoVo;
import com.ixvoro.android.dcapp.data.network.bean.TransOrderInfoVo;
import com.ixvoro.android.dcapp.data.network.bean.TruckJobDetail;
import com.ixvoro.android.dcapp.data.network.bean.TurnoverBoxDeviceCodeVO;
import com.ixvoro.android.dcapp.data.network.bean.UpdateBean;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Each call returns an Observable; nothing runs until the caller subscribes to it.
 */
public interface ApiService {
    /**
     * 登录
     */
    Observable<User> loginUser(
            String userCode,
            String userPwd
    );

    /**
     * Takes no arguments; the result is a flat map from string keys to string values.
     */
    Observable<Map<String, String>> getConfigMap();

    Observable<UpdateBean> getAppUpdate();

    /**
     * Syncs sites changed after dataVersion, one page of pageSize at a time, so large tables
     * can be fetched in pages.
     */
    Observable<DataSync<SysSite>> syncSites(
            long dataVersion,
            int pageNumber,
            int pageSize
    );

    /**
     * Lists the work orders of one site and work team, filtered by business origin.
     */
    Observable<List<WorkOrder>> listWorkOrders(
            String siteCode,
            long workTeamId,
            BusinessOrigin businessOrigin
    );

    /**
     * 上传文件
     */
    Observable<Boolean> uploadFile(String code, File file);

    /**
     * siteId is a boxed Long, unlike the primitive workTeamId of listWorkOrders, so the signature
     * admits null.
     */
    Observable<List<String>> listSubCodes(Long siteId);

    Observable<List<String>> listCodes(String type);

    Observable<List<String>> listTransOrderCodes(String siteCode);

    /**
     * 派车单详情
     */
    Observable<TruckJobDetail> getTruckJobDetail(String truckJobDetailCode);

    /**
     * Only a dispatch type narrows this list; unlike listWorkOrders, no site code is passed.
     */
    Observable<List<SiteJob>> listSiteJobs(String dispatchType);

    /**
     * 运单信息
     */
    Observable<TransOrderInfoVo> getTransOrderInfo(String transOrderCode);

    /**
     * CRM工单查询
     */
    Observable<CrmIssueVo> getCrmIssue(String billCode);

    Observable<List<ChangeOrder>> listChangeOrders(String siteCode);

    /**
     * Like isOnline, takes no arguments and emits one Boolean.
     */
    Observable<Boolean> ping();

    /**
     * 查询周转箱单
     */
    Observable<TurnoverBoxDeviceCodeVO> getTurnoverBoxDevice(
            String deviceCode,
            Long scanType
    );

    /**
     * Returns SysCodeInfoVo entries for a type code, where listCodes returns bare strings for a
     * type.
     */
    Observable<List<SysCodeInfoVo>> listSysCodeInfo(
            String typeCode
    );

    Observable<Boolean> checkPermission(
            String userName
    );

    /**
     * uploadWorkOrder, saveWorkOrder2, finishWorkOrder and cancelWorkOrder each take a whole
     * WorkOrder and emit only a Boolean, so no updated order comes back to the caller.
     */
    Observable<Boolean> uploadWorkOrder(WorkOrder workOrder);

    Observable<Boolean> isOnline();

    Observable<Boolean> saveWorkOrder2(WorkOrder workOrder);

    /**
     * 提交错分
     */
    Observable<Boolean> submitErrorMove(ErrorMoveSubmitVO body);

    /**
     * Unlike the WorkOrder calls, this one sends a dedicated request bean and gets a typed
     * response back rather than a Boolean.
     */
    Observable<PerformWorkOrderResponse> performWorkOrder(PerformWorkOrderRequest body);

    /**
     * 获取网点状态
     */
    Observable<SiteStatusResp> getSiteStatus(Long id);

    /**
     * version is a boxed Long, so unlike the primitive dataVersion of syncSites it can be null;
     * site code and name are sent side by side.
     */
    Observable<RouteSyncDataNew> getRouteSyncData(Long version, String siteCode, String siteName);

    Observable<Boolean> finishWorkOrder(WorkOrder workOrder);

    Observable<OrderCheckResult> checkOrder(String orderCode);

    Observable<Boolean> cancelWorkOrder(WorkOrder workOrder);

}
