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

import async.call.ApiCall;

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
    ApiCall<User> loginUser(
            String userCode,
            String userPwd
    );

    ApiCall<Map<String, String>> getConfigMap();

    ApiCall<UpdateBean> getAppUpdate();

    /**
     * Syncs sites changed after timestamp, limited to ids between minId and maxId, so large tables
     * can be fetched in ranges.
     */
    ApiCall<DataSync<SysSite>> syncSites(
            long timestamp,
            int minId,
            int maxId
    );

    /**
     * Lists the work orders for one device changed after timestamp, filtered by business origin.
     */
    ApiCall<List<WorkOrder>> listWorkOrders(
            String deviceCode,
            long timestamp,
            BusinessOrigin businessOrigin
    );

    /**
     * 上传文件
     */
    ApiCall<Boolean> uploadFile(String pathType, File file);

    ApiCall<List<String>> listSubCodes(Long workOrderId);

    ApiCall<List<String>> listCodes(String type);

    ApiCall<List<String>> listTransOrderCodes(String workOrderType);

    /**
     * 派车单详情
     */
    ApiCall<TruckJobDetail> getTruckJobDetail(String truckJobDetailCode);

    ApiCall<List<SiteJob>> listSiteJobs(String workOrderType);

    /**
     * 运单信息
     */
    ApiCall<TransOrderInfoVo> getTransOrderInfo(String transOrderCode);

    /**
     * CRM工单查询
     */
    ApiCall<CrmIssueVo> getCrmIssue(String billCode);

    ApiCall<List<ChangeOrder>> listChangeOrders(String orgId);

    ApiCall<Boolean> ping();

    /**
     * 查询周转箱单
     */
    ApiCall<TurnoverBoxDeviceCodeVO> getTurnoverBoxDevice(
            String code,
            Long siteId
    );

    ApiCall<List<SysCodeInfoVo>> listSysCodeInfo(
            String sysSiteCode
    );

    ApiCall<Boolean> checkPermission(
            String code
    );

    /**
     * uploadWorkOrder, saveWorkOrder2, finishWorkOrder and cancelWorkOrder each send a whole
     * WorkOrder and report success as a Boolean.
     */
    ApiCall<Boolean> uploadWorkOrder(WorkOrder workOrder);

    ApiCall<Boolean> isOnline();

    ApiCall<Boolean> saveWorkOrder2(WorkOrder workOrder);

    /**
     * 提交错分
     */
    ApiCall<Boolean> submitErrorMove(ErrorMoveSubmitVO body);

    ApiCall<PerformWorkOrderResponse> performWorkOrder(PerformWorkOrderRequest body);

    /**
     * 获取网点状态
     */
    ApiCall<SiteStatusResp> getSiteStatus(Long id);

    ApiCall<RouteSyncDataNew> getRouteSyncData(Long userId, String deviceId, String siteCode);

    ApiCall<Boolean> finishWorkOrder(WorkOrder workOrder);

    ApiCall<OrderCheckResult> checkOrder(String orderCode);

    ApiCall<Boolean> cancelWorkOrder(WorkOrder workOrder);

}
