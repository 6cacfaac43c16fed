/*
 * Sends one FailInfo to the server by posting it, wrapped in a BestRequest, as a form body to
 * androidFailInfoService/create under the WS base URL. The reporter registers itself as the call's
 * status handler, and its callStatusChanged has an empty body, so the outcome of the post is not
 * acted on.
 */
package com.ixvoro.android.dcapp.remote;

import android.content.Context;

import com.ixvoro.android.dcapp.data.network.base.BestRequest;
import com.ixvoro.android.dcapp.data.network.base.BestResponse;
import com.ixvoro.android.dcapp.data.network.base.PostCallBackEx;
import com.ixvoro.android.dcapp.data.network.base.ServiceCallStatusHandlerI;
import com.ixvoro.android.dcapp.data.network.bean.FailInfo;
import com.ixvoro.android.dcapp.helper.RequestHelper;
import app.net.request.HttpClientUtil;
import app.net.request.RequestParams;
import app.util.JsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

public class FailInfoReporter implements ServiceCallStatusHandlerI {

    /**
     * Used only to fill the base request fields in uploadFailInfo.
     */
    private Context context;

    public FailInfoReporter(Context context) {
        this.context = context;
    }

    @Override
    public void callStatusChanged(Boolean success, String errorMsg, Object data,
                                  String requestType) {
    }

    /**
     * 上传失败信息
     *
     * @param failInfo 失败信息
     */
    public void uploadFailInfo(FailInfo failInfo, String callTag) {
        String url = UrlBuilder.getWsBaseUrl() + "androidFailInfoService/create";
        BestRequest<FailInfo> request = new BestRequest<>();
        RequestHelper.fillBaseRequest(request, context);
        request.setRequstData(failInfo);
        String jsonData = null;
        try {
            jsonData = JsonUtils.toJson(request);
        } catch (Exception e) {
        }

        TypeReference<BestResponse<FailInfo>> type = new TypeReference<BestResponse<FailInfo>>() {
        };
        // callTag goes to PostCallBackEx together with this handler and the expected
        // BestResponse<FailInfo> type.
        PostCallBackEx postCallBackEx = new PostCallBackEx(this, type, callTag);
        RequestParams requestParams = RequestHelper.createRequestParams();
        requestParams.url = url;
        requestParams.body = HttpClientUtil.buildFormEntity(jsonData);
        requestParams.callback = postCallBackEx;
        HttpClientUtil.execute(requestParams);
    }
}
