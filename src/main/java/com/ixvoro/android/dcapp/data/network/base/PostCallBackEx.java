/*
 * Bridges the HTTP client's callbacks to a ServiceCallStatusHandlerI. A successful body is parsed
 * with Jackson into a BestResponse<T> using the TypeReference given at construction. Each outcome,
 * success or failure, ends in one callStatusChanged call tagged with handlerName, which the
 * handler receives back. On failure the error may also be reported as a FailInfo when the handler
 * is also an Android Context.
 */
package com.ixvoro.android.dcapp.data.network.base;

import android.content.Context;

import com.ixvoro.android.dcapp.data.network.bean.FailInfo;
import com.ixvoro.android.dcapp.helper.CrashHandler;
import com.ixvoro.android.dcapp.remote.FailInfoReporter;

import app.net.request.HttpClientHelper;
import app.net.request.ResponseCallback;
import app.net.response.RequestResult;
import app.util.JsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import com.fasterxml.jackson.core.type.TypeReference;

import org.apache.http.HttpResponse;

/**   
 * @Description: 基础网络请求返回数据
 */
public class PostCallBackEx<T> extends ResponseCallback {
    private final ServiceCallStatusHandlerI statusHandler;
    private final String handlerName;
    /**
     * Needed because T is erased at runtime: the TypeReference carries the full BestResponse<T>
     * type, so Jackson can build real T objects inside responseData and responseDataList.
     */
    private final TypeReference<BestResponse<T>> responseType;

    public PostCallBackEx(ServiceCallStatusHandlerI handler,
                          TypeReference<BestResponse<T>> responseType, String handlerName) {
        statusHandler = handler;
        this.handlerName = handlerName;
        this.responseType = responseType;
    }

    /**
     * Only acts when the handler is a Context, because FailInfoReporter needs one. The stack trace
     * is printed into a string and appended to the message, giving for example
     * "dcapp_err\nSomeActivity.login--java.io.IOException ...".
     */
    private void uploadError(String type, String tag, Throwable ex) {
        if (statusHandler instanceof Context) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ex.printStackTrace(new PrintStream(baos));
            String exStr = baos.toString();

            Context context = (Context) statusHandler;
            FailInfo failInfo = new FailInfo();
            failInfo.setErrorType(type);
            failInfo.setUdf1(tag);
            failInfo.setTag(type);
            failInfo.setType(tag);
            failInfo.setFailMessage(String.format("%s\n%s--%s", failInfo.getErrorType(), tag, exStr));
            FailInfoReporter reporter = new FailInfoReporter(context);
            reporter.uploadFailInfo(failInfo, "reportError");
        }
    }

    @Override
    public void OnResponse(HttpResponse arg0) {
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance()); // 设置该CrashHandler为程序的默认处理器
    }

    @Override
    public void onFailure(Throwable e, String json) {
        RequestResult res = HttpClientHelper.buildErrorResult("发生错误了", e);
        if (!res.isFailed()) {
            String className = statusHandler.getClass().getName() + "." + handlerName;
            uploadError("dcapp_err", className, e);
        }
        // The handler always learns of the failure, with its message taken from the built
        // RequestResult, whether or not an error report was sent.
        String msg = res.getMessage();
        statusHandler.callStatusChanged(false, msg, null, handlerName);
    }

    @Override
    public void onSucess(int status, String json) {
        BestResponse<T> res = JsonUtils.fromJsonType(json, responseType);
        // When JsonUtils yields null, the call is reported as a failure and the raw json text is
        // handed over as the data object in place of a BestResponse.
        if (res == null) {
            statusHandler.callStatusChanged(false, "服务错误", json, handlerName);
        } else {
            statusHandler.callStatusChanged(res.getIsSuccess(), res.getServerMessage(), res, handlerName);
        }
    }

}
