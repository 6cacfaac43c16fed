/*
 * Wraps each backend call in an RxJava Observable built with Rx2AndroidNetworking. Each method
 * builds a parameter map or object, picks a URL from UrlBuilder and a builder from RequestFactory,
 * and lets getParseObservable parse the body into the type named by a TypeToken. Most replies are
 * BestResponse envelopes that pass through one of three inner transformers, which turn a false
 * success flag into an ApiException and hand back the payload, the payload list, or true. Some
 * calls swap in a client from RequestHelper built with a time value and logging level, and several
 * read the user's site code from UserPrefs at call time. The class holds no fields, so calls may
 * be made in any order.
 */
package com.ixvoro.android.dcapp.remote;

import com.ixvoro.android.dcapp.BestApp;
import com.ixvoro.android.dcapp.exception.ApiException;
import com.ixvoro.android.dcapp.helper.CrashHandler;
import com.ixvoro.android.dcapp.helper.RequestHelper;
import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.ixvoro.android.dcapp.request.RequestFactory;
import com.ixvoro.android.dcapp.data.db.bean.ChangeOrder;
import com.ixvoro.android.dcapp.data.db.bean.SysSite;
import com.ixvoro.android.dcapp.data.db.bean.User;
import com.ixvoro.android.dcapp.data.db.bean.WorkOrder;
import com.ixvoro.android.dcapp.data.enums.BusinessOrigin;
import com.ixvoro.android.dcapp.data.network.base.BestResponse;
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
import com.blankj.utilcode.util.AppUtils;
import com.google.gson.reflect.TypeToken;

import com.rx2androidnetworking.Rx2ANRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import com.ixvoro.android.dcapp.util.ErrorLogger;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DcApiService implements ApiService {

    public DcApiService(LookupKey client) {
    }

    /**
     * Maps each envelope to its single payload through unwrapData, so a failure reaches
     * subscribers as onError of the returned Observable rather than as an emitted value.
     */
    class DataConverter<T> implements ObservableTransformer<BestResponse<T>, T> {
        @Override
        public ObservableSource<T> apply(Observable<BestResponse<T>> call) {
            return call.map(new Function<BestResponse<T>, T>() {
                @Override public T apply(BestResponse<T> bestResponse) throws Exception {
                    return unwrapData(bestResponse);
                }
            });
        }
    }

    /**
     * Maps each envelope to its list field through unwrapList; the TypeToken names the element
     * type, so BestResponse<String> yields List<String>.
     */
    class ListConverter<T> implements ObservableTransformer<BestResponse<T>, List<T>> {
        @Override
        public ObservableSource<List<T>> apply(Observable<BestResponse<T>> call) {
            return call.map(new Function<BestResponse<T>, List<T>>() {
                @Override public List<T> apply(BestResponse<T> bestResponse) throws Exception {
                    return unwrapList(bestResponse);
                }
            });
        }
    }

    /**
     * Emits true on success and otherwise raises an error, so an Observable composed with it never
     * emits false and callers must treat the error path as the failure case.
     */
    class BooleanConverter<T> implements ObservableTransformer<BestResponse<T>, Boolean> {
        @Override
        public ObservableSource<Boolean> apply(Observable<BestResponse<T>> call) {
            return call.map(new Function<BestResponse<T>, Boolean>() {
                @Override public Boolean apply(BestResponse<T> request) throws Exception {
                    // only the success flag is checked, the payload is ignored
                    if (!request.getIsSuccess()) {
                        throw new ApiException(request.getServerFlag(), request.getServerMessage());
                    }
                    return true;
                }
            });
        }
    }

    /**
     * The success flag is checked before the payload, so a failed reply with no data raises
     * ApiException with the server flag and message rather than NullPointerException; a successful
     * reply with null data is also an error here, whereas getRouteSyncData maps that case to an
     * empty object.
     */
    private <T> T unwrapData(BestResponse<T> request) throws ApiException {
        if (!request.getIsSuccess()) {
            throw new ApiException(request.getServerFlag(), request.getServerMessage());
        }
        if (request.getResponseData() == null) {
            throw new NullPointerException("bestResponse.getResponseData() == null");
        }
        return request.getResponseData();
    }

    /**
     * Same check order as unwrapData but on the list field; an empty list passes through, only a
     * null list is rejected.
     */
    private <T> List<T> unwrapList(BestResponse<T> request) throws ApiException {
        if (!request.getIsSuccess()) {
            throw new ApiException(request.getServerFlag(), request.getServerMessage());
        }
        if (request.getResponseDataList() == null) {
            throw new NullPointerException("bestResponse.getResponseDataList() == null");
        }
        return request.getResponseDataList();
    }

    /**
     * The body is parsed straight into UpdateBean with no BestResponse envelope, so no success
     * flag is checked and only network or parse failures produce an error.
     */
    @Override public Observable<UpdateBean> getAppUpdate() {
        final Map<String, String> params = new HashMap<>();
        params.put("packageName", AppUtils.getAppPackageName());
        params.put("deviceId", RequestHelper.getDeviceId());
        return RequestFactory.newRequestWithHeaders(UrlBuilder.getMobileUrl("mobile/v2/update/check"), params)
                .build()
                .getParseObservable(new TypeToken<UpdateBean>() {
                });
    }

    /**
     * Sends the user name with the fixed app name "dcapp"; the result is true only when the
     * envelope reports success.
     */
    @Override public Observable<Boolean> checkPermission(String userName) {
        final Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("appName", "dcapp");
        return RequestFactory.newJsonPost(UrlBuilder.getWsUrl("login/out"), params)
                .build()
                .getParseObservable(new TypeToken<BestResponse<Void>>() {
                })
                .compose(new BooleanConverter<>());
    }

    @Override public Observable<Map<String, String>> getConfigMap() {
        // A null body is passed; a null config map in a successful reply becomes an error through
        // DataConverter.
        return RequestFactory.newJsonPost(UrlBuilder.getWsUrl("config/apollo"), null)
                .build()
                .getParseObservable(new TypeToken<BestResponse<Map<String, String>>>() {
                })
                .compose(new DataConverter<>());
    }

    @Override public Observable<CrmIssueVo> getCrmIssue(String orderCode) {
        final Map<String, String> params = new HashMap<>();
        params.put("transOrderCode", orderCode);
        return RequestFactory.newFormRequest(UrlBuilder.getNewMobileUrl("dc/crmIssue"), params)
                .build()
                .getParseObservable(new TypeToken<BestResponse<CrmIssueVo>>() {
                })
                .compose(new DataConverter<>());
    }

    @Override public Observable<List<String>> listTransOrderCodes(String siteCode) {
        // The site code string itself is the JSON body, not a field of a map.
        return RequestFactory.newJsonPost(UrlBuilder.getWsUrl("destSite/intercept"), siteCode)
                .build()
                .getParseObservable(new TypeToken<BestResponse<String>>() {
                })
                .compose(new ListConverter<>());
    }

    @Override public Observable<DataSync<SysSite>> syncSites(long dataVersion, int pageNumber,
            int pageSize) {
        // A Map<String, Object> keeps the version and page counts as numbers instead of strings.
        final Map<String, Object> param = new HashMap<>();
        param.put("clientVersion", dataVersion);
        param.put("pageNumber", pageNumber);
        param.put("objectsPerPage", pageSize);
        Rx2ANRequest.PostRequestBuilder request = RequestFactory.newJsonPost(UrlBuilder.getWsUrl("site/sync/v2"), param);
        // HEADERS logging records request and response lines and headers but not bodies.
        request.setOkHttpClient(RequestHelper.createHttpClient(100, TimeUnit.SECONDS,
                HttpLoggingInterceptor.Level.HEADERS));
        return request.build()
                .getParseObservable(new TypeToken<BestResponse<DataSync<SysSite>>>() {
                })
                .compose(new DataConverter<>());
    }

    @Override public Observable<Boolean> uploadWorkOrder(WorkOrder workOrder) {
        final String paramJsonString = RequestHelper.toRequestJson(workOrder);
        // When conversion yields null the failure is logged, reported through CrashHandler under
        // the tag "uploadNoOrderScanRecords", and returned as Observable.error, so no request is
        // made and subscribers receive the RuntimeException.
        if (paramJsonString == null) {
            RuntimeException error = new RuntimeException("paramJsonString is null");
            ErrorLogger.logError("paramJsonString == null");
            CrashHandler.uploadCrashInfo("dcapp_error", "uploadNoOrderScanRecords", error,
                    BestApp.appContext);
            return Observable.error(error);
        }
        // Posts the WorkOrder object itself; paramJsonString serves only as the check above.
        return RequestFactory.newJsonPost(UrlBuilder.getFullUrl("bfr-scan/commit/v6/noorderScan"),
                workOrder)
                .build()
                .getParseObservable(new TypeToken<BestResponse<Void>>() {
                })
                .compose(new BooleanConverter<>());
    }

    @Override public Observable<Boolean> submitErrorMove(ErrorMoveSubmitVO param) {
        return RequestFactory.newJsonPost(UrlBuilder.getWsUrl("errorMove/submit"), param)
                .build()
                .getParseObservable(new TypeToken<BestResponse<Void>>() {
                })
                .compose(new BooleanConverter<>());
    }

    @Override public Observable<PerformWorkOrderResponse> performWorkOrder(
            PerformWorkOrderRequest request) {
        return RequestFactory.newJsonPost(UrlBuilder.getWsUrl("workorder/dc/implement"), request)
                .build()
                .getParseObservable(new TypeToken<BestResponse<PerformWorkOrderResponse>>() {
                })
                .compose(new DataConverter<>());
    }

    /**
     * The site id alone is the JSON body.
     */
    @Override public Observable<SiteStatusResp> getSiteStatus(Long siteId) {
        return RequestFactory.newJsonPost(UrlBuilder.getWsUrl("site/ctSite"), siteId)
                .build()
                .getParseObservable(new TypeToken<BestResponse<SiteStatusResp>>() {
                })
                .compose(new DataConverter<>());
    }

    @Override public Observable<RouteSyncDataNew> getRouteSyncData(Long version,
                                                                   String siteCode,
                                                                   String siteName) {
        final Map<String, String> params = new HashMap<>();
        // String.valueOf turns 5 into "5", and a null Long into the text "null".
        params.put("routeVersion", String.valueOf(version));
        params.put("centerCode", siteCode);
        params.put("centerName", siteName);
        Rx2ANRequest.PostRequestBuilder request = RequestFactory.newJsonPost(UrlBuilder.getWsUrl("route/syncLocalRoute"), params);
        // A client built with a 100-second value and header-level logging replaces the default for
        // this call.
        request.setOkHttpClient(RequestHelper.createHttpClient(100, TimeUnit.SECONDS, HttpLoggingInterceptor.Level.HEADERS));
        return request.build()
                .getParseObservable(new TypeToken<BestResponse<RouteSyncDataNew>>() {
                })
                .map(new Function<BestResponse<RouteSyncDataNew>, RouteSyncDataNew>() {
                    @Override
                    public RouteSyncDataNew apply(BestResponse<RouteSyncDataNew> bestResponse) throws Exception {
                        if (!bestResponse.getIsSuccess()) {
                            throw new ApiException(
                                bestResponse.getServerFlag(), bestResponse.getServerMessage());
                        }
                        // Unlike DataConverter, a successful reply with no data yields an empty
                        // RouteSyncDataNew, so subscribers receive an object whenever the server
                        // reports success.
                        if (bestResponse.getResponseData() == null) {
                            return new RouteSyncDataNew();
                        }
                        return bestResponse.getResponseData();
                    }
                });
    }

    @Override public Observable<TransOrderInfoVo> getTransOrderInfo(String transOrderCode) {
        final Map<String, String> params = new HashMap<>();
        params.put("transOrderCode", transOrderCode);
        return RequestFactory.newFormRequest(UrlBuilder.getNewMobileUrl("dc/transOrder"), params)
                .build()
                .getParseObservable(new TypeToken<BestResponse<TransOrderInfoVo>>() {
                })
                .compose(new DataConverter<>());
    }

    @Override public Observable<List<WorkOrder>> listWorkOrders(String siteCode, long workTeamId,
            BusinessOrigin businessOrigin) {
        final Map<String, Object> params = new HashMap<>();
        params.put("ownSiteCode", siteCode);
        params.put("workTeamId", workTeamId);
        // The work-order type and the branch flag both derive from businessOrigin through
        // BusinessOrigin's static helpers.
        params.put("v6WorkOrderType", BusinessOrigin.getWorkOrderTypeBy(businessOrigin));
        params.put("branch", BusinessOrigin.isBranch(businessOrigin));
        return RequestFactory.newJsonPost(UrlBuilder.getWsUrl("workorder/dc/searchNew"), params)
                .build()
                .getParseObservable(new TypeToken<BestResponse<WorkOrder>>() {
                })
                .compose(new ListConverter<>());
    }

    @Override public Observable<Boolean> uploadFile(String code, File file) {
        final Map<String, Object> param = new HashMap<>();
        // The site code and workTeamId come from UserPrefs at call time, not from the arguments.
        param.put("code", code);
        param.put("scanSiteCode", UserPrefs.getUserSiteCode());
        param.put("workTeamId", UserPrefs.getUserIdAlias());
        Rx2ANRequest.MultiPartBuilder request = RequestFactory.newParamRequest(UrlBuilder.getMobileUrl("androidApp/saveDBFile"), param);
        // The file travels as the multipart part named "file1" alongside the fields above.
        request.addMultipartFile("file1", file);
        // A 30-second client replaces the default for the upload.
        request.setOkHttpClient(RequestHelper.createHttpClient(30, TimeUnit.SECONDS, HttpLoggingInterceptor.Level.HEADERS));
        return request.build()
                .getParseObservable(new TypeToken<BestResponse<Void>>() {
                })
                .compose(new BooleanConverter<>());
    }

    @Override public Observable<TurnoverBoxDeviceCodeVO> getTurnoverBoxDevice(String deviceCode,
                                                                              Long scanType) {
        final Map<String, String> params = new HashMap<>();
        final String sCode = UserPrefs.getUserSiteCode();
        // Null device or site codes are sent as empty strings, so the map never holds null values.
        params.put("deviceCode", deviceCode != null ? deviceCode : "");
        params.put("siteCode", sCode != null ? sCode : "");
        // scanTypeId is left out entirely when scanType is null; a scanType of 7 is sent as "7".
        if (scanType != null) {
            params.put("scanTypeId", String.valueOf(scanType));
        }
        return RequestFactory.newRequestWithHeaders(UrlBuilder.getNewMobileUrl("turnoverBox/resolveDeviceCode"), params)
                .build()
                .getParseObservable(new TypeToken<BestResponse<TurnoverBoxDeviceCodeVO>>() {
                })
                .compose(new DataConverter<>());
    }

    @Override public Observable<User> loginUser(String userName, String password) {
        final Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        // Credentials travel in the JSON body with the app name "dcapp"; the unwrapped payload is
        // the logged-in User.
        params.put("password", password);
        params.put("appName", "dcapp");
        return RequestFactory.newJsonPost(UrlBuilder.getWsUrl("login"), params)
                .build()
                .getParseObservable(new TypeToken<BestResponse<User>>() {
                })
                .compose(new DataConverter<>());
    }

    @Override public Observable<List<SysCodeInfoVo>> listSysCodeInfo(String typeCode) {
        // The form body is a SysCodeInfoVo with only typeCode set, and the reply list holds
        // SysCodeInfoVo elements.
        final SysCodeInfoVo param = new SysCodeInfoVo();
        param.setTypeCode(typeCode);
        return RequestFactory.newFormRequest(UrlBuilder.getNewMobileUrl("codeInfo"), param)
                .build()
                .getParseObservable(new TypeToken<BestResponse<SysCodeInfoVo>>() {
                })
                .compose(new ListConverter<>());
    }

    @Override public Observable<Boolean> ping() {
        // A null body is sent; the result is true when the server reports success and an error
        // otherwise.
        return RequestFactory.newJsonPost(UrlBuilder.getWsUrl("dc/phonecheck"), null)
                .build()
                .getParseObservable(new TypeToken<BestResponse<Void>>() {
                })
                .compose(new BooleanConverter<>());
    }

    @Override public Observable<Boolean> finishWorkOrder(WorkOrder workOrder) {
        // finishWorkOrder and cancelWorkOrder post the same WorkOrder shape to different
        // endpoints, "workorder/finishNew" and "noorder/finishNew".
        return RequestFactory.newJsonPost(UrlBuilder.getWsUrl("workorder/finishNew"), workOrder)
                .build()
                .getParseObservable(new TypeToken<BestResponse<Void>>() {
                })
                .compose(new BooleanConverter<>());
    }

    @Override public Observable<OrderCheckResult> checkOrder(String orderCode) {
        Rx2ANRequest.PostRequestBuilder request = RequestFactory.newJsonPost(UrlBuilder.getWsUrl("transorder/v2/search"), orderCode);
        // A client built with a 1-second value and BODY logging, which records full request and
        // response bodies, replaces the default; the order code itself is the JSON body.
        request.setOkHttpClient(RequestHelper.createHttpClient(1, TimeUnit.SECONDS, HttpLoggingInterceptor.Level.BODY));
        return request.build()
                .getParseObservable(new TypeToken<BestResponse<OrderCheckResult>>() {
                })
                .compose(new DataConverter<>());
    }

    @Override public Observable<List<SiteJob>> listSiteJobs(String dispatchType) {
        final Map<String, String> params = new HashMap<>();
        params.put("dispatchType", dispatchType);
        return RequestFactory.newJsonPost(UrlBuilder.getWsUrl("workorder/dc/siteJob/v2"), params)
                .build()
                .getParseObservable(new TypeToken<BestResponse<SiteJob>>() {
                })
                .compose(new ListConverter<>());
    }

    @Override public Observable<Boolean> cancelWorkOrder(WorkOrder workOrder) {
        return RequestFactory.newJsonPost(UrlBuilder.getWsUrl("noorder/finishNew"), workOrder)
                .build()
                .getParseObservable(new TypeToken<BestResponse<Void>>() {
                })
                .compose(new BooleanConverter<>());
    }

    @Override public Observable<List<String>> listSubCodes(Long siteId) {
        // The site id alone is the JSON body.
        return RequestFactory.newJsonPost(UrlBuilder.getWsUrl("orderitem/listFailGetVo"), siteId)
                .build()
                .getParseObservable(new TypeToken<BestResponse<String>>() {
                })
                .map(new Function<BestResponse<String>, List<String>>() {
                    @Override public List<String> apply(BestResponse<String> bestResponse) throws Exception {
                        if (!bestResponse.getIsSuccess()) {
                            throw new ApiException(
                                bestResponse.getServerFlag(), bestResponse.getServerMessage());
                        }
                        // A null list on success becomes an empty list rather than the
                        // NullPointerException that ListConverter would raise.
                        if (bestResponse.getResponseDataList() == null) {
                            return Collections.emptyList();
                        }
                        return bestResponse.getResponseDataList();
                    }
                });
    }

    @Override public Observable<List<ChangeOrder>> listChangeOrders(String siteCode) {
        final Map<String, String> params = new HashMap<>();
        // centerCode is read from UserPrefs at call time.
        params.put("centerCode", UserPrefs.getUserSiteCode());
        return RequestFactory.newJsonPost(UrlBuilder.getWsUrl("changeOrder/changeOrderListNew"), params)
                .build()
                .getParseObservable(new TypeToken<BestResponse<ChangeOrder>>() {
                })
                .compose(new ListConverter<>());
    }

    /**
     * The payload is the server's Boolean, so unlike BooleanConverter this can emit false; a null
     * payload still becomes an error through DataConverter.
     */
    @Override public Observable<Boolean> isOnline() {
        Rx2ANRequest.PostRequestBuilder request = RequestFactory.newJsonPost(UrlBuilder.getWsUrl("transorder/siteInterceptCheck"),
            UserPrefs.getUserSiteCode());
        // A client built with a 2-second value and BODY logging replaces the default, and the
        // user's site code is the JSON body.
        request.setOkHttpClient(RequestHelper.createHttpClient(2, TimeUnit.SECONDS, HttpLoggingInterceptor.Level.BODY));
        return request.build()
            .getParseObservable(new TypeToken<BestResponse<Boolean>>() {
            })
            .compose(new DataConverter<>());
    }

    @Override public Observable<Boolean> saveWorkOrder2(WorkOrder workOrder) {
        // Posts to the same full-URL scan service as uploadWorkOrder, but without the JSON
        // pre-check.
        return RequestFactory.newJsonPost(UrlBuilder.getFullUrl("bfr-scan/commit/v6/workorderScan"), workOrder)
                .build()
                .getParseObservable(new TypeToken<BestResponse<Void>>() {
                })
                .compose(new BooleanConverter<>());
    }

    @Override public Observable<List<String>> listCodes(String code) {
        final Map<String, String> params = new HashMap<>();
        // A null box code is sent as an empty string.
        params.put("turnoverBoxCode", code != null ? code : "");
        return RequestFactory.newRequestWithHeaders(UrlBuilder.getNewMobileUrl("turnoverBox/querySubCodes"), params)
                .build()
                .getParseObservable(new TypeToken<BestResponse<String>>() {
                })
                .map(new Function<BestResponse<String>, List<String>>() {
                    @Override public List<String> apply(BestResponse<String> bestResponse) throws Exception {
                        // Boolean.TRUE.equals accepts only a true flag, so any other flag value
                        // counts as failure; a null list then becomes an empty list.
                        if (!Boolean.TRUE.equals(bestResponse.getIsSuccess())) {
                            throw new ApiException(
                                bestResponse.getServerFlag(), bestResponse.getServerMessage());
                        }
                        if (bestResponse.getResponseDataList() == null) {
                            return Collections.emptyList();
                        }
                        return bestResponse.getResponseDataList();
                    }
                });
    }

    @Override public Observable<TruckJobDetail> getTruckJobDetail(String code) {
        // The scanned code string itself is the JSON body, and the detail is the unwrapped
        // payload.
        return RequestFactory.newJsonPost(UrlBuilder.getWsUrl("truckjob/scanCode"), code)
                .build()
                .getParseObservable(new TypeToken<BestResponse<TruckJobDetail>>() {})
                .compose(new DataConverter<>());
    }
}
