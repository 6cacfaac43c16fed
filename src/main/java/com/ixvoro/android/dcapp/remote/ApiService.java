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
 * Each call returns an ApiCall; nothing runs until the caller executes it.
 */
public interface ApiService {
    /**
     * 登录
     */
    Observable<User> loginUser(
            String userCode,
            String userPwd
    );

    Observable<Map<String, String>> getConfigMap();

    Observable<UpdateBean> getAppUpdate();

    /**
     * Syncs sites changed after timestamp, limited to ids between minId and maxId, so large tables
     * can be fetched in ranges.
     */
    Observable<DataSync<SysSite>> syncSites(
            long timestamp,
            int minId,
            int maxId
    );

    /**
     * Lists the work orders for one device changed after timestamp, filtered by business origin.
     */
    Observable<List<WorkOrder>> listWorkOrders(
            String deviceCode,
            long timestamp,
            BusinessOrigin businessOrigin
    );

    /**
     * 上传文件
     */
    Observable<Boolean> uploadFile(String pathType, File file);

    Observable<List<String>> listSubCodes(Long workOrderId);

    Observable<List<String>> listCodes(String type);

    Observable<List<String>> listTransOrderCodes(String workOrderType);

    /**
     * 派车单详情
     */
    Observable<TruckJobDetail> getTruckJobDetail(String truckJobDetailCode);

    Observable<List<SiteJob>> listSiteJobs(String workOrderType);

    /**
     * 运单信息
     */
    Observable<TransOrderInfoVo> getTransOrderInfo(String transOrderCode);

    /**
     * CRM工单查询
     */
    Observable<CrmIssueVo> getCrmIssue(String billCode);

    Observable<List<ChangeOrder>> listChangeOrders(String orgId);

    Observable<Boolean> ping();

    /**
     * 查询周转箱单
     */
    Observable<TurnoverBoxDeviceCodeVO> getTurnoverBoxDevice(
            String code,
            Long siteId
    );

    Observable<List<SysCodeInfoVo>> listSysCodeInfo(
            String sysSiteCode
    );

    Observable<Boolean> checkPermission(
            String code
    );

    /**
     * uploadWorkOrder, saveWorkOrder2, finishWorkOrder and cancelWorkOrder each send a whole
     * WorkOrder and report success as a Boolean.
     */
    Observable<Boolean> uploadWorkOrder(WorkOrder workOrder);

    Observable<Boolean> isOnline();

    Observable<Boolean> saveWorkOrder2(WorkOrder workOrder);

    /**
     * 提交错分
     */
    Observable<Boolean> submitErrorMove(ErrorMoveSubmitVO body);

    Observable<PerformWorkOrderResponse> performWorkOrder(PerformWorkOrderRequest body);

    /**
     * 获取网点状态
     */
    Observable<SiteStatusResp> getSiteStatus(Long id);

    Observable<RouteSyncDataNew> getRouteSyncData(Long userId, String deviceId, String siteCode);

    Observable<Boolean> finishWorkOrder(WorkOrder workOrder);

    Observable<OrderCheckResult> checkOrder(String orderCode);

    Observable<Boolean> cancelWorkOrder(WorkOrder workOrder);

}
