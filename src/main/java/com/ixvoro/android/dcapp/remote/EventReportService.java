/*
 * Records app events locally and uploads them later in batches. createEvent stamps a new record
 * with the current time and the user and site from UserPrefs, marked NOT_UPLOAD, and the report
 * method saves it through EventRecordDao. uploadEventRecords reads the records the DAO returns as
 * needing upload, adds device data, posts them in one request, and writes each back as UPLOADED or
 * UPLOAD_FAILURE depending on whether the reply lists its id. The local event table is the state
 * shared between saving and uploading.
 */
package com.ixvoro.android.dcapp.remote;

import android.content.Context;
import android.os.Build;

import com.ixvoro.android.dcapp.cache.EventRecordDao;
import com.ixvoro.android.dcapp.data.db.bean.EventRecord;
import com.ixvoro.android.dcapp.data.enums.EventStatus;
import com.ixvoro.android.dcapp.data.enums.EventType;
import com.ixvoro.android.dcapp.data.network.base.BestRequest;
import com.ixvoro.android.dcapp.data.network.base.BestResponse;
import com.ixvoro.android.dcapp.helper.CrashHandler;
import com.ixvoro.android.dcapp.helper.RequestHelper;
import com.ixvoro.android.dcapp.helper.UserPrefs;
import app.net.request.HttpClientHelper;
import app.util.JsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Date;
import java.util.List;

public class EventReportService {

    /**
     * Reads UserPrefs at call time, so the record carries whoever is logged in when the event
     * happens, not when it is uploaded.
     */
    private EventRecord createEvent(Context context, EventType eventType) {
        // 创建一个事件
        EventRecord eventRecord = new EventRecord();
        eventRecord.setAppName("dcapp");
        eventRecord.setStatus(EventStatus.NOT_UPLOAD);
        eventRecord.setEventName(eventType.getName());
        eventRecord.setEventTime(new Date());
        eventRecord.setUserId(UserPrefs.getUserId());
        eventRecord.setUserName(UserPrefs.getUserName());
        eventRecord.setSiteCode(UserPrefs.getUserSiteCode());
        eventRecord.setSiteName(UserPrefs.getUserSiteName());
        return eventRecord;
    }

    /**
     * 上传事件记录
     */
    public void uploadEventRecords(Context context) {
        // Device id, model and upload time are taken once, so every record in the batch gets the
        // same values.
        String deviceId = RequestHelper.getDeviceId();
        String deviceName = Build.MODEL;
        String url = RequestHelper.getBaseUrl() + "mobile/v1/event/collect";
        Date currentDateTime = new Date();
        EventRecordDao eventRecordDao = new EventRecordDao(context);
        List<EventRecord> needUploadEventRecords = eventRecordDao.getNeedUploadEventRecords();
        // Returns before building a request when there is nothing pending.
        if (needUploadEventRecords.size() == 0) {
            return;
        }
        for (EventRecord eventRecord : needUploadEventRecords) {
            eventRecord.setDeviceId(deviceId);
            eventRecord.setDeviceName(deviceName);
            eventRecord.setUploadTime(currentDateTime);
        }

        BestRequest<EventRecord> request = new BestRequest<>();
        RequestHelper.fillBaseRequest(request, context);
        request.setRequstType("bg_event_record_upload");
        request.setRequstDataList(needUploadEventRecords);

        String requestJsonData = JsonUtils.toJson(request);
        try {
            // These are static fields of HttpClientHelper, so the 10 s connect and 30 s socket
            // timeouts stay set for later requests through it until something assigns them again.
            HttpClientHelper.connectTimeout = 10 * 1000;
            HttpClientHelper.socketTimeout = 30 * 1000;
            String responseJson = RequestHelper.postForm(url, requestJsonData);
            BestResponse<Long> response = JsonUtils.fromJsonType(
                    responseJson, new TypeReference<BestResponse<Long>>() {
                    });
            // Throwing sends an unparseable reply to the catch below, which reports it; no
            // statuses are saved in that case.
            if (response == null) {
                throw new Exception("服务器返回信息错误" + responseJson);
            }

            List<Long> successedIds = response.getResponseDataList();
            // Without an id list markUploaded is never called, so every record stays as it was in
            // the table.
            if (successedIds == null) {
                return;
            }

            // For example, if records 4, 5 and 6 were sent and the reply lists [4, 6], records 4
            // and 6 become UPLOADED and 5 becomes UPLOAD_FAILURE.
            for (EventRecord eventRecord : needUploadEventRecords) {
                if (successedIds.contains(eventRecord.getId())) {
                    eventRecord.setStatus(EventStatus.UPLOADED);
                } else {
                    eventRecord.setStatus(EventStatus.UPLOAD_FAILURE);
                }
            }

            // 更新事件记录上传状态
            eventRecordDao.markUploaded(needUploadEventRecords);
        } catch (Exception ex) {
            // Any failure, whether from the network, parsing or the null check, is printed and
            // sent to CrashHandler rather than thrown to the caller.
            ex.printStackTrace();
            CrashHandler.uploadCrashInfo("dcapp_error", "bg_event_record_upload", ex, context);
        }
    }

    /**
     * 记录库存货物方向不匹配事件
     */
    public void reportCargoDirectionMismatch(Context context, String subCode, String currentAppealCode, String otherAppealCode) {
        // Saves locally only; the str1 to str3 slots hold the sub code and the two appeal codes,
        // in that order.
        EventRecord eventRecord = createEvent(context, EventType.FA_INVENTORY_CARGO_DIRECTION_NOT_MATCH);
        eventRecord.setStr1(subCode);
        eventRecord.setStr2(currentAppealCode);
        eventRecord.setStr3(otherAppealCode);
        EventRecordDao eventRecordDao = new EventRecordDao(context);
        eventRecordDao.save(eventRecord);
    }
}
