/*
 * Works out, for each trans order of a work order, which pieces are still unscanned and which sub
 * codes they are. buildOrderStatistics walks local scan records from WorkOrderRecordDao, takes
 * each order's piece count from TransOrderBriefInfoDao, and derives the missing sub codes from the
 * three-digit piece number at the end of each scanned sub code. mergeStatistics then reconciles
 * that local list with server statistics by trans order code, and fillDispSiteNames resolves site
 * names through SysSiteDbSource. The request methods post queries to WS endpoints and hand the
 * replies to the caller's handler under its callTag.
 */
package com.ixvoro.android.dcapp.remote;

import android.content.Context;

import com.ixvoro.android.dcapp.cache.SysSiteDbSource;
import com.ixvoro.android.dcapp.cache.TransOrderBriefInfoDao;
import com.ixvoro.android.dcapp.cache.WorkOrderRecordDao;
import com.ixvoro.android.dcapp.data.db.bean.SysSite;
import com.ixvoro.android.dcapp.data.db.bean.TransOrderBriefInfo;
import com.ixvoro.android.dcapp.data.db.bean.WorkOrder;
import com.ixvoro.android.dcapp.data.db.bean.WorkOrderScanRecord;
import com.ixvoro.android.dcapp.data.network.base.BestRequest;
import com.ixvoro.android.dcapp.data.network.base.BestResponse;
import com.ixvoro.android.dcapp.data.network.base.PostCallBackEx;
import com.ixvoro.android.dcapp.data.network.base.ServiceCallStatusHandlerI;
import com.ixvoro.android.dcapp.data.network.bean.CargoStateSO;
import com.ixvoro.android.dcapp.data.network.bean.CargoStateVO;
import com.ixvoro.android.dcapp.data.network.bean.TransOrderScanSO;
import com.ixvoro.android.dcapp.data.network.bean.TransOrderScanStatistics;
import com.ixvoro.android.dcapp.helper.RequestHelper;
import com.ixvoro.android.dcapp.scan.StringUtils;
import app.net.request.HttpClientUtil;
import app.net.request.RequestParams;
import app.util.JsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 运单扫描进度统计
 */

public class TransOrderStatisticsService {
    /**
     * Amount and count are stored as strings; scannedCount is the number of scan records, so a sub
     * code scanned twice counts twice. Only the site name is set here, not the site code.
     */
    private TransOrderScanStatistics buildStatistics(String transOrderCode, List<WorkOrderScanRecord> scans, Integer amount, List<String> unscaned, String dispSiteName) {
        TransOrderScanStatistics statistics = new TransOrderScanStatistics();
        statistics.setCode(transOrderCode);
        statistics.setAmount(String.valueOf(amount));
        statistics.setScannedCount(String.valueOf(scans.size()));
        statistics.setUnScannedSubCodeList(unscaned);
        statistics.setDispSiteName(dispSiteName);

        return statistics;
    }

    /**
     * Only the last three characters of a 14-character sub code are read, as a 1-based piece
     * number; missing pieces are rebuilt as the trans order code plus that number in three digits.
     * For example, with amount 3 and only a sub code ending 002 scanned, flags becomes [false,
     * true, false] and the result is the trans order code plus 001 and plus 003.
     */
    private List<String> buildUnscannedSubCodes(String transOrderCode, List<WorkOrderScanRecord> scans, Integer amount) {
        // An amount of 0 gives an empty array and so an empty list.
        boolean[] flags = new boolean[amount];
        for (WorkOrderScanRecord workOrderScanRecord : scans) {
            String subCode = workOrderScanRecord.getSubOrderCode();
            // Skipped codes mark no piece, so their pieces still show as unscanned.
            if (subCode == null || subCode.length() != 14) {
                // 跳过空的和子单号长度不对的
                continue;
            }

            // A non-numeric suffix makes parseInt throw NumberFormatException, which is not caught
            // here.
            Integer index = Integer.parseInt(subCode.substring(11, 14));
            // Numbers outside 1..amount, such as 000 or one above the piece count, are ignored
            // rather than indexing past the array.
            if (index <= amount && index >= 1) {
                int i = index - 1;
                flags[i] = true;
            }
        }

        List<String> unscaned = new ArrayList<>();
        for (int i = 0; i < amount; i++) {
            if (flags[i]) {
                continue;
            }

            // %03d pads to three digits, so piece 7 becomes 007; numbers above 999 give more
            // digits.
            String subCode = transOrderCode + String.format("%03d", i + 1);
            unscaned.add(subCode);
        }
        return unscaned;
    }

    /**
     * Keeps the order and duplicates of right, testing each against left with List.contains.
     */
    private List<String> intersectStrings(List<String> left, List<String> right) {
        List<String> intersection = new ArrayList<>();
        for (String str : right) {
            if (left.contains(str)) {
                intersection.add(str);
            }
        }
        return intersection;
    }

    /**
     * Keyed by code; if two entries share a code, the later one wins.
     */
    private Map<String, TransOrderScanStatistics> toStatisticsMap(
            List<TransOrderScanStatistics> statistics) {
        Map<String, TransOrderScanStatistics> map = new HashMap<>();
        for (TransOrderScanStatistics s : statistics) {
            map.put(s.getCode(), s);
        }
        return map;
    }

    /**
     * Returns a new set, leaving both key sets untouched.
     */
    private Set<String> intersectSets(Set<String> left, Set<String> right) {
        Set<String> intersectionTransCodes = new HashSet<>();
        for (String transOrderCode : right) {
            if (left.contains(transOrderCode)) {
                intersectionTransCodes.add(transOrderCode);
            }
        }
        return intersectionTransCodes;
    }

    /**
     * 构建工单扫描统计
     */
    public List<TransOrderScanStatistics> buildOrderStatistics(Context context, WorkOrder workOrder) {
        List<TransOrderScanStatistics> statistics = new ArrayList<>();

        WorkOrderRecordDao workOrderRecordDao = new WorkOrderRecordDao(context);
        TransOrderBriefInfoDao transOrderBriefInfoDao = new TransOrderBriefInfoDao(context);

        // 有扫描记录的运单号
        List<WorkOrderScanRecord> scans = workOrderRecordDao.listDistinctTransOrderCodes(
                workOrder.getLocalWorkOrderId());
        // Returns an empty list, not null, when the work order has no scans.
        if (scans.isEmpty()) {
            return statistics;
        }

        for (WorkOrderScanRecord scan : scans) {
            String transOrderCode = scan.getTransOrderCode();

            // Fully qualified because the imported StringUtils is the scan package's class, a
            // different one.
            if (com.blankj.utilcode.util.StringUtils.isEmpty(transOrderCode)) {
                // 空的跳过
                continue;
            }

            // 该运单的扫描记录
            List<WorkOrderScanRecord> transOrderScans = workOrderRecordDao.listScanRecordsByTransOrder(
                    workOrder.getLocalWorkOrderId(), transOrderCode);
            if (transOrderScans.isEmpty()) {
                continue;
            }

            // 运单简要信息
            TransOrderBriefInfo briefInfo = transOrderBriefInfoDao.findByCode(transOrderCode);
            // Orders without stored brief info or amount are left out entirely, so they never
            // appear as incomplete.
            if (briefInfo == null || briefInfo.getAmount() == null) {
                continue;
            }

            // Only amounts that pass StringUtils.isDigits reach parseInt below.
            if (!StringUtils.isDigits(briefInfo.getAmount())) {
                continue;
            }
            Integer amount = Integer.parseInt(briefInfo.getAmount());

            // 处理分部
            String dispSiteName = "";
            String dispSiteCode = briefInfo.getDispSiteCode();
            if (dispSiteCode != null) {
                SysSiteDbSource siteDb = new SysSiteDbSource(context);
                SysSite site = siteDb.getSiteByCode(dispSiteCode);
                if (site != null) {
                    dispSiteName = site.getName();
                }
            }

            // 每单的扫描情况
            if (transOrderScans.size() < amount) {
                List<String> unscaned = buildUnscannedSubCodes(transOrderCode, transOrderScans, amount);
                TransOrderScanStatistics transOrderStatistics = buildStatistics(
                        transOrderCode, transOrderScans, amount, unscaned, dispSiteName);
                statistics.add(transOrderStatistics);
            }
        }
        return statistics;
    }

    /**
     * Fills names in place on the given objects and returns the same list; entries with a blank
     * code or an unknown site keep their current name.
     */
    public List<TransOrderScanStatistics> fillDispSiteNames(
            Context context,
            List<TransOrderScanStatistics> statistics) {
        SysSiteDbSource siteDbSource = new SysSiteDbSource(context);
        for (TransOrderScanStatistics scanStatistics : statistics) {
            String dispSiteCode = scanStatistics.getDispSiteCode();
            if (!StringUtils.isNotBlank(dispSiteCode)) {
                continue;
            }
            SysSite sysSite = siteDbSource.getSiteByCode(dispSiteCode);
            if (sysSite != null) {
                scanStatistics.setDispSiteName(sysSite.getName());
            }
        }
        return statistics;
    }

    /**
     * 合并本地和服务器统计结果
     */
    public List<TransOrderScanStatistics> mergeStatistics(Context context, List<TransOrderScanStatistics> local,
                                                          List<TransOrderScanStatistics> remote, WorkOrder workOrder) {
        // Remote entries come first in HashMap key order, then local-only ones, so the output
        // follows the order of neither input list.
        WorkOrderRecordDao workOrderRecordDao = new WorkOrderRecordDao(context);
        List<TransOrderScanStatistics> merged = new ArrayList<>();

        Map<String, TransOrderScanStatistics> localMap = toStatisticsMap(local);
        Map<String, TransOrderScanStatistics> remoteMap = toStatisticsMap(remote);

        // 交集
        Set<String> intersectionTransCodes = intersectSets(localMap.keySet(), remoteMap.keySet());

        // 遍历服务器统计结果
        for (String transOrderCode : remoteMap.keySet()) {
            TransOrderScanStatistics remoteStatistics = remoteMap.get(transOrderCode);

            // For an order in both lists, the remote entry is kept but its unscanned list becomes
            // the codes missing on both sides, in local order: remote [001, 002, 003] and local
            // [002, 003, 004] give [002, 003].
            if (intersectionTransCodes.contains(transOrderCode)) {
                TransOrderScanStatistics localStatistics = localMap.get(transOrderCode);

                // 未扫描的子单号
                List<String> remoteUnscanned = remoteStatistics.getUnScannedSubCodeList();
                // 本地未扫描的子单号
                List<String> localUnscanned = localStatistics.getUnScannedSubCodeList();
                // 未扫描的子单号为交集部分
                List<String> intersectionUnscanned = intersectStrings(remoteUnscanned, localUnscanned);

                // An empty intersection drops the order, since every piece was scanned on at least
                // one side.
                if (intersectionUnscanned.size() <= 0) {
                    // 运单的子单号每一个都扫描了
                    continue;
                }

                remoteStatistics.setUnScannedSubCodeList(intersectionUnscanned);
            } else {
                // A remote-only order is dropped whenever countPendingUploadByTransOrder reports
                // local scans for it.
                long uploadedScanned = workOrderRecordDao.countPendingUploadByTransOrder(
                        workOrder.getLocalWorkOrderId(), transOrderCode);
                if (uploadedScanned > 0) {
                    continue;
                }
            }

            merged.add(remoteStatistics);
        }

        // 补全没有和服务器比较的一部分本地统计项
        for (String transOrderCode : localMap.keySet()) {
            if (!intersectionTransCodes.contains(transOrderCode)) {
                merged.add(localMap.get(transOrderCode));
            }
        }
        return merged;
    }

    /**
     * 清空ID后重新存储运单简要信息
     */
    public void clearInfoIdAndSave(Context context, TransOrderBriefInfo info) {
        // Changes the caller's object: its id is null after this call, and that same instance is
        // what gets saved.
        if (info == null) {
            return;
        }
        // ID置空
        info.setId(null);

        TransOrderBriefInfoDao dao = new TransOrderBriefInfoDao(context);
        dao.save(info);
    }

    /**
     * 设备单号扫描记录数量查询
     */
    public void requestDeviceCountInfo(Context context, ServiceCallStatusHandlerI callStatusHandler,
                                       String callTag, TransOrderScanSO param) {
        // Like the other request methods, wraps the parameter in a BestRequest filled with base
        // fields, posts it as a JSON form body, and gives callTag with the expected reply type to
        // PostCallBackEx; here the reply type is BestResponse<Boolean>.
        String url = UrlBuilder.getWsBaseUrl() + "workorder/deviceCountInfo";
        BestRequest<TransOrderScanSO> request = new BestRequest<>();
        RequestHelper.fillBaseRequest(request, context);
        request.setRequstData(param);

        String jsonData = null;
        try {
            jsonData = JsonUtils.toJson(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TypeReference<BestResponse<Boolean>> type = new TypeReference<BestResponse<Boolean>>() {
        };
        PostCallBackEx postCallBackEx = new PostCallBackEx(callStatusHandler, type, callTag);
        RequestParams requestParams = RequestHelper.createRequestParams();
        requestParams.body = HttpClientUtil.buildFormEntity(jsonData);
        requestParams.callback = postCallBackEx;
        requestParams.url = url;
        HttpClientUtil.execute(requestParams);
    }

    /**
     * 查询运单信息
     */
    public void requestTransOrderInfo(Context context, ServiceCallStatusHandlerI callStatusHandler,
                                      String callTag, String code) {
        // The bare code string is the request data; the reply is typed as
        // BestResponse<TransOrderBriefInfo>, the record type clearInfoIdAndSave stores.
        String url = UrlBuilder.getWsBaseUrl() + "transorder/info";
        BestRequest<String> request = new BestRequest<>();
        RequestHelper.fillBaseRequest(request, context);
        request.setRequstData(code);

        String jsonData = null;
        try {
            jsonData = JsonUtils.toJson(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TypeReference<BestResponse<TransOrderBriefInfo>> type = new TypeReference<BestResponse<TransOrderBriefInfo>>() {
        };
        PostCallBackEx postCallBackEx = new PostCallBackEx(callStatusHandler, type, callTag);
        RequestParams requestParams = RequestHelper.createRequestParams();
        requestParams.body = HttpClientUtil.buildFormEntity(jsonData);
        requestParams.callback = postCallBackEx;
        requestParams.url = url;
        HttpClientUtil.execute(requestParams);
    }

    /**
     * 网点场地中的库存情况查询
     */
    public void requestCargoState(Context context, ServiceCallStatusHandlerI callStatusHandler,
                                  String callTag, List<String> subCodes, String siteCode) {
        String url = UrlBuilder.getWsBaseUrl() + "workorder/cargoState";
        BestRequest<CargoStateSO> request = new BestRequest<>();
        RequestHelper.fillBaseRequest(request, context);
        // The site code and sub code list are packed into one CargoStateSO; the reply type is
        // BestResponse<CargoStateVO>.
        CargoStateSO cargoStateSO = new CargoStateSO();
        cargoStateSO.setSiteCode(siteCode);
        cargoStateSO.setSubCodeList(subCodes);
        request.setRequstData(cargoStateSO);

        String jsonData = null;
        try {
            jsonData = JsonUtils.toJson(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TypeReference<BestResponse<CargoStateVO>> type = new TypeReference<BestResponse<CargoStateVO>>() {
        };
        PostCallBackEx postCallBackEx = new PostCallBackEx(callStatusHandler, type, callTag);
        RequestParams requestParams = RequestHelper.createRequestParams();
        requestParams.body = HttpClientUtil.buildFormEntity(jsonData);
        requestParams.callback = postCallBackEx;
        requestParams.url = url;
        HttpClientUtil.execute(requestParams);
    }

    /**
     * 统计运单扫描统计
     */
    public void requestTransOrderScanCount(Context context, ServiceCallStatusHandlerI callStatusHandler,
                                           String callTag, TransOrderScanSO param) {
        // Same pattern as requestDeviceCountInfo, but the reply is typed as
        // BestResponse<TransOrderScanStatistics>, the element type mergeStatistics takes as its
        // remote list.
        String url = UrlBuilder.getWsBaseUrl() + "workorder/transOrderScanCount";
        BestRequest<TransOrderScanSO> request = new BestRequest<>();
        RequestHelper.fillBaseRequest(request, context);
        request.setRequstData(param);

        String jsonData = null;
        try {
            jsonData = JsonUtils.toJson(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TypeReference<BestResponse<TransOrderScanStatistics>> type = new TypeReference<BestResponse<TransOrderScanStatistics>>() {
        };
        PostCallBackEx postCallBackEx = new PostCallBackEx(callStatusHandler, type, callTag);
        RequestParams requestParams = RequestHelper.createRequestParams();
        requestParams.body = HttpClientUtil.buildFormEntity(jsonData);
        requestParams.callback = postCallBackEx;
        requestParams.url = url;
        HttpClientUtil.execute(requestParams);
    }
}
