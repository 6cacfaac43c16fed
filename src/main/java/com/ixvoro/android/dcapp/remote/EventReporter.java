/*
 * Creates EventRecord entries for the EventType each method names and saves every one through a
 * new EventRecordDao built from the caller's context; no request is sent from here. createRecord
 * fills the fields all events share, then each report method puts its own values into numbered
 * string slots before saving. What a slot holds depends on the event type, so whoever reads stored
 * records must know which method wrote them.
 */
package com.ixvoro.android.dcapp.remote;

import android.content.Context;

import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.ixvoro.android.dcapp.data.db.bean.EventRecord;
import com.ixvoro.android.dcapp.data.enums.EventStatus;
import com.ixvoro.android.dcapp.data.enums.EventType;
import com.ixvoro.android.dcapp.cache.EventRecordDao;

import java.util.Date;

public class EventReporter {

    /**
     * Each record starts with app name "dcapp", status NOT_UPLOAD, the event type's name, the
     * current time, and the user and site values read from UserPrefs at that moment.
     */
    private EventRecord createRecord(Context context, EventType eventType) {
        EventRecord record = new EventRecord();
        record.setAppName("dcapp");
        record.setStatus(EventStatus.NOT_UPLOAD);
        record.setEventName(eventType.getName());
        record.setEventTime(new Date());
        record.setUserId(UserPrefs.getUserId());
        record.setUserName(UserPrefs.getUserNameCn());
        record.setSiteCode(UserPrefs.getUserSiteCode());
        record.setSiteName(UserPrefs.getUserSiteName());
        return record;
    }

    /**
     * Only str1 is filled, holding the destination site.
     */
    public void reportNotMatchSiteCode(Context context, String destSite) {
        EventRecord record = createRecord(context, EventType.NOT_MATCH_SITE_CODE);
        record.setStr1(destSite);
        new EventRecordDao(context).save(record);
    }

    /**
     * The site code goes to str5 and the error code to str3; the order the setters run in does not
     * matter.
     */
    public void reportOrderCancelInterceptFailed(Context context, String cancelTime,
        String orderCode, String siteCode, String errCode) {
        EventRecord record = createRecord(context, EventType.ORDER_CANCEL_INTERCEPT_FAILED);
        record.setStr1(cancelTime);
        record.setStr2(orderCode);
        record.setStr5(siteCode);
        record.setStr3(errCode);
        new EventRecordDao(context).save(record);
    }

    /**
     * orderCount is stored as decimal text, so 12 becomes "12" in str3.
     */
    public void reportCancelDeliveryInterceptDialog(Context context, String dispName,
        String opeOrder, String siteCode, String userName, long orderCount) {
        EventRecord record = createRecord(context, EventType.CANCEL_DELIVERY_INTERCEPT_DIALOG);
        record.setStr1(dispName);
        record.setStr2(opeOrder);
        record.setStr3(String.valueOf(orderCount));
        record.setStr5(siteCode);
        record.setStr6(userName);
        new EventRecordDao(context).save(record);
    }

    /**
     * orderCount 3 is stored as "3" in str3, and serviceType is stored as text in str8.
     */
    public void reportNoOrderInterceptDialog(Context context, String dispName, String code,
        String firstPiece, String secondPiece, long orderCount, int serviceType) {
        EventRecord record = createRecord(context, EventType.NO_ORDER_INTERCEPT_DIALOG);
        record.setStr1(dispName);
        record.setStr2(code);
        record.setStr3(String.valueOf(orderCount));
        record.setStr5(firstPiece);
        record.setStr6(secondPiece);
        record.setStr8(String.valueOf(serviceType));
        new EventRecordDao(context).save(record);
    }

    /**
     * Same slot layout as reportOrderCancelInterceptFailed, but the caller chooses the EventType,
     * so one method serves several failure kinds.
     */
    public void reportInterceptFailed(Context context, String str1, String str2, String str5,
        String str3, EventType eventType) {
        EventRecord record = createRecord(context, eventType);
        record.setStr1(str1);
        record.setStr2(str2);
        record.setStr5(str5);
        record.setStr3(str3);
        new EventRecordDao(context).save(record);
    }

    /**
     * This is the only method here that sets str4, filling str1 through str5.
     */
    public void reportChangeOrderInterceptFailed(Context context, String str1, String str2,
        String str5, String str3, String str4) {
        EventRecord record = createRecord(context, EventType.CHANGE_ORDER_INTERCEPT_FAILED);
        record.setStr1(str1);
        record.setStr2(str2);
        record.setStr5(str5);
        record.setStr3(str3);
        record.setStr4(str4);
        new EventRecordDao(context).save(record);
    }

    /**
     * The slot layout matches reportInterceptFailed, with the event type fixed.
     */
    public void reportStopDispatchInterceptFailed(Context context, String str1, String str2,
        String str5, String str3) {
        EventRecord record = createRecord(context, EventType.STOP_DISPATCH_INTERCEPT_FAILED);
        record.setStr1(str1);
        record.setStr2(str2);
        record.setStr5(str5);
        record.setStr3(str3);
        new EventRecordDao(context).save(record);
    }

    /**
     * Sets str1, str2, str5, str6 and str8, and leaves str3 and str4 unset.
     */
    public void reportVipFoodOrderInterceptFailed(Context context, String transOrderCode,
        String destSiteName, String houseKeeperCode, String houseKeeperName, String deliveryType) {
        EventRecord record = createRecord(context, EventType.VIP_FOOD_ORDER_INTERCEPT_FAILED);
        record.setStr1(transOrderCode);
        record.setStr2(destSiteName);
        record.setStr5(houseKeeperCode);
        record.setStr6(houseKeeperName);
        record.setStr8(deliveryType);
        new EventRecordDao(context).save(record);
    }
}
