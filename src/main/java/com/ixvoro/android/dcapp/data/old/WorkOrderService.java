/*
 * Sends the daily-count request. It wraps the WorkTeamApp in a BestRequest filled with base fields
 * by RequestHelper, serializes it to JSON, and posts it as a form entity to
 * workorder/dc/dailyCount under the web-service base URL. The callback is built with the handler,
 * requestTag and the BestResponse of TeamOperateRecord response type.
 */
package com.ixvoro.android.dcapp.data.old;

import android.content.Context;

import com.ixvoro.android.dcapp.data.network.base.BestRequest;
import com.ixvoro.android.dcapp.data.network.base.BestResponse;
import com.ixvoro.android.dcapp.data.network.base.PostCallBackEx;
import com.ixvoro.android.dcapp.data.network.base.ServiceCallStatusHandlerI;
import com.ixvoro.android.dcapp.data.network.bean.TeamOperateRecord;
import com.ixvoro.android.dcapp.data.network.bean.WorkTeamApp;
import com.ixvoro.android.dcapp.helper.RequestHelper;
import com.ixvoro.android.dcapp.remote.UrlBuilder;

import app.net.request.HttpClientUtil;
import app.net.request.RequestParams;
import app.util.JsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

public class WorkOrderService {
    /**
     * 日统计
     */
    public void dailyCount(Context context, ServiceCallStatusHandlerI handler,
                           String requestTag, WorkTeamApp teamApp) {
        String url = UrlBuilder.getWsBaseUrl() + "workorder/dc/dailyCount";
        BestRequest<WorkTeamApp> baseRequest = new BestRequest<>();
        RequestHelper.fillBaseRequest(baseRequest, context);
        baseRequest.setRequstData(teamApp);
        // If serialization fails the request is still executed, with buildFormEntity given null.
        String json = null;
        try {
            json = JsonUtils.toJson(baseRequest);
        } catch (Exception e) {
            //序列化失败时json保持为null
        }
        // The anonymous TypeReference subclass keeps the full generic type at runtime for Jackson,
        // which a plain class literal would lose.
        TypeReference<BestResponse<TeamOperateRecord>> reference =
                new TypeReference<BestResponse<TeamOperateRecord>>() {
                };
        PostCallBackEx<TeamOperateRecord> call =
                new PostCallBackEx<TeamOperateRecord>(handler,
                        reference, requestTag);
        RequestParams params = RequestHelper.createRequestParams();
        params.body = HttpClientUtil.buildFormEntity(json);
        params.callback = call;
        params.url = url;
        HttpClientUtil.execute(params);
    }
}
