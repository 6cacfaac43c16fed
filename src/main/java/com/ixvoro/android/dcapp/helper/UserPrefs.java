/*
 * Stores the logged-in user's identity and site, the login mode and two batch-sweep settings in
 * the pref_user SharedPreferences file through SPUtils, with an in-memory map in front of it.
 * Every setter writes both the preference and the map. Each getter returns the map entry if one
 * exists; otherwise it reads the preference with a default of an empty string, -1 or 0, caches
 * that value and returns it. The login mode lives in its own static field instead of the map and
 * is stored as its enum ordinal. saveUser and clearUser write all eight user fields together, and
 * isLoggedIn requires seven of them to be set.
 */
package com.ixvoro.android.dcapp.helper;

import com.ixvoro.android.dcapp.data.db.bean.SysSite;
import com.ixvoro.android.dcapp.data.enums.LoginMode;
import com.ixvoro.android.dcapp.data.network.bean.DistributionWorkTime;
import com.blankj.utilcode.util.SPUtils;

import java.util.Date;
import java.util.HashMap;

import app.util.DateUtils;

public final class UserPrefs {
    private static final String PREF_KEY_USER_ID = "PREF_KEY_USER_ID";
    private static final String PREF_KEY_USER_NAME = "PREF_KEY_USER_NAME";
    private static final String PREF_KEY_USER_NAME_CN = "PREF_KEY_USER_NAME_CN";
    private static final String PREF_KEY_USER_SITE_ID = "PREF_KEY_USER_SITE_ID";
    private static final String PREF_KEY_USER_SITE_NAME = "PREF_KEY_USER_SITE_NAME";
    private static final String PREF_KEY_USER_SITE_CODE = "PREF_KEY_USER_SITE_CODE";
    private static final String PREF_KEY_USER_SITE_TYPE = "PREF_KEY_USER_SITE_TYPE";
    private static final String PREF_KEY_USER_SITE_STR4 = "PREF_KEY_USER_SITE_STR4";
    private static final String PREF_KEY_LOGIN_MODE = "PREF_KEY_LOGIN_MODE";
    private static final String PREF_KEY_BATCH_SWEEP_NUM = "PREF_KEY_BATCH_SWEEP_NUM";
    private static final String PREF_KEY_BATCH_SWEEP_SWITCH = "PREF_KEY_BATCH_SWEEP_SWITCH";

    /**
     * Null until it is first read or set; getLoginMode fills it from the stored ordinal, and
     * setLoginMode overwrites it directly.
     */
    private static LoginMode loginMode;
    private static final SPUtils prefs = SPUtils.getInstance("pref_user");
    /**
     * Key-to-value cache shared by every getter and setter here. No entry is ever removed, so once
     * a key has been read or written, later reads ignore any change made to pref_user outside this
     * class.
     */
    private static HashMap<String, Object> cache = new HashMap<>(20);

    public static String getUserNameAlias() {
        return getUserName();
    }

    public static String getUserName() {
        // containsKey treats a cached empty string as present, so a preference that is missing is
        // read from storage only once.
        if (cache.containsKey(PREF_KEY_USER_NAME)) return (String) cache.get(PREF_KEY_USER_NAME);
        String value = prefs.getString(PREF_KEY_USER_NAME, "");
        cache.put(PREF_KEY_USER_NAME, value);
        return value;
    }

    public static String getUserNameCn() {
        if (cache.containsKey(PREF_KEY_USER_NAME_CN))
            return (String) cache.get(PREF_KEY_USER_NAME_CN);
        String value = prefs.getString(PREF_KEY_USER_NAME_CN, "");
        cache.put(PREF_KEY_USER_NAME_CN, value);
        return value;
    }

    /**
     * Compares the stored site type, which is -1 when unset, with the SysSite constant.
     */
    public static boolean isCenter110Site() {
        return SysSite.TYPE_CENTER_110 == getUserSiteType();
    }

    public static String getUserSiteCode() {
        if (cache.containsKey(PREF_KEY_USER_SITE_CODE))
            return (String) cache.get(PREF_KEY_USER_SITE_CODE);
        String value = prefs.getString(PREF_KEY_USER_SITE_CODE, "");
        cache.put(PREF_KEY_USER_SITE_CODE, value);
        return value;
    }

    public static boolean isOfflineLogin() {
        return LoginMode.OFFLINE_LOGIN == getLoginMode();
    }

    /**
     * True only when the user id, site id and site type all differ from -1 and the name, Chinese
     * name, site code and site name are all non-empty; site str4 is not checked. After clearUser,
     * every one of these conditions fails.
     */
    public static boolean isLoggedIn() {
        return getUserId() != -1
                && !com.blankj.utilcode.util.StringUtils.isEmpty(getUserName())
                && !com.blankj.utilcode.util.StringUtils.isEmpty(getUserNameCn())
                && getUserSiteId() != -1
                && !com.blankj.utilcode.util.StringUtils.isEmpty(getUserSiteCode())
                && !com.blankj.utilcode.util.StringUtils.isEmpty(getUserSiteName())
                && getUserSiteType() != -1;
    }

    public static void clearUser() {
        // Writes -1 into the three numeric fields and empty strings into the five text fields,
        // which are exactly the values that isLoggedIn rejects.
        long value = -1L;
        saveUser(value, "", "", value, "", "", value, "");
    }

    public static void setBatchSweepNum(int batchSweepNum) {
        prefs.put(PREF_KEY_BATCH_SWEEP_NUM, batchSweepNum);
        // The boxed Integer cached here matches the int cast in getBatchSweepNum, so the next read
        // comes from the map.
        cache.put(PREF_KEY_BATCH_SWEEP_NUM, batchSweepNum);
    }

    public static void setLoginMode(LoginMode loginMode) {
        // Persists the enum ordinal rather than the name, so the stored value depends on the order
        // of the LoginMode constants; getLoginMode turns it back through LoginMode.valueOf.
        prefs.put(PREF_KEY_LOGIN_MODE, loginMode.ordinal());
        UserPrefs.loginMode = loginMode;
    }

    public static void setUserId(Long id) {
        prefs.put(PREF_KEY_USER_ID, id);
        cache.put(PREF_KEY_USER_ID, id);
    }

    /**
     * Writes each field in turn, and each write goes to both the preference file and the cache;
     * the org parameters become the user's site fields.
     */
    public static void saveUser(Long id, String userName, String userNameCn, Long orgId,
                                String orgName, String orgCode, Long orgType, String orgStr4) {
        setUserId(id);
        setUserName(userName);
        setUserNameCn(userNameCn);
        setUserSiteId(orgId);
        setUserSiteName(orgName);
        setUserSiteCode(orgCode);
        setUserSiteType(orgType);
        setUserSiteStr4(orgStr4);
    }

    public static void setUserName(String userName) {
        prefs.put(PREF_KEY_USER_NAME, userName);
        cache.put(PREF_KEY_USER_NAME, userName);
    }

    public static long getUserSiteId() {
        if (cache.containsKey(PREF_KEY_USER_SITE_ID))
            return (long) cache.get(PREF_KEY_USER_SITE_ID);
        // Defaults to -1 when no site id is stored, which is the value isLoggedIn treats as
        // absent.
        long value = prefs.getLong(PREF_KEY_USER_SITE_ID, -1);
        cache.put(PREF_KEY_USER_SITE_ID, value);
        return value;
    }

    public static int getBatchSweepSwitch() {
        if (cache.containsKey(PREF_KEY_BATCH_SWEEP_SWITCH))
            return (int) cache.get(PREF_KEY_BATCH_SWEEP_SWITCH);
        // Unlike the other numeric settings, the switch defaults to 0, not -1.
        int value = prefs.getInt(PREF_KEY_BATCH_SWEEP_SWITCH, 0);
        cache.put(PREF_KEY_BATCH_SWEEP_SWITCH, value);
        return value;
    }

    public static void setUserSiteType(Long siteType) {
        prefs.put(PREF_KEY_USER_SITE_TYPE, siteType);
        cache.put(PREF_KEY_USER_SITE_TYPE, siteType);
    }

    public static void setUserSiteCode(String siteCode) {
        prefs.put(PREF_KEY_USER_SITE_CODE, siteCode);
        cache.put(PREF_KEY_USER_SITE_CODE, siteCode);
    }

    public static String getUserSiteName() {
        if (cache.containsKey(PREF_KEY_USER_SITE_NAME))
            return (String) cache.get(PREF_KEY_USER_SITE_NAME);
        String value = prefs.getString(PREF_KEY_USER_SITE_NAME, "");
        cache.put(PREF_KEY_USER_SITE_NAME, value);
        return value;
    }

    public static int getBatchSweepNum() {
        if (cache.containsKey(PREF_KEY_BATCH_SWEEP_NUM))
            return (int) cache.get(PREF_KEY_BATCH_SWEEP_NUM);
        // Defaults to -1 when no batch count has been saved.
        int value = prefs.getInt(PREF_KEY_BATCH_SWEEP_NUM, -1);
        cache.put(PREF_KEY_BATCH_SWEEP_NUM, value);
        return value;
    }

    public static void setBatchSweepSwitch(int batchSweepSwitch) {
        prefs.put(PREF_KEY_BATCH_SWEEP_SWITCH, batchSweepSwitch);
        cache.put(PREF_KEY_BATCH_SWEEP_SWITCH, batchSweepSwitch);
    }

    public static void setUserSiteId(Long siteId) {
        prefs.put(PREF_KEY_USER_SITE_ID, siteId);
        cache.put(PREF_KEY_USER_SITE_ID, siteId);
    }

    public static void setUserNameCn(String userNameCn) {
        prefs.put(PREF_KEY_USER_NAME_CN, userNameCn);
        cache.put(PREF_KEY_USER_NAME_CN, userNameCn);
    }

    /**
     * Builds a day-long window from a fixed from,to pair of clock times, both first placed on
     * today's date and then shifted by whole days so that the window contains the current moment.
     */
    public static DistributionWorkTime getDistributionWorkTime() {
        String timeStr = "12:00,12:00";
        if (com.blankj.utilcode.util.StringUtils.isEmpty(timeStr)) return null;
        String dateStr = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
        final String[] timeArr = timeStr.split(",");
        String fromTime = String.format("%s %s", dateStr, timeArr[0]);
        String toTime = String.format("%s %s", dateStr, timeArr[1]);
        Date fromDate = DateUtils.parseDate(fromTime, "yyyy-MM-dd HH:mm");
        Date toDate = DateUtils.parseDate(toTime, "yyyy-MM-dd HH:mm");
        // If DateUtils.parseDate returns null for either end, the whole result is null.
        if (fromDate == null || toDate == null) return null;
        // Worked through with 12:00 for both ends: at 09:00 from moves back to yesterday 12:00 and
        // to stays at today 12:00; at 15:00 from stays at today 12:00, and to, which equals it,
        // moves on to tomorrow 12:00.
        if (fromDate.compareTo(new Date()) > 0)//fromDate 在当前时间之后，取前一天
            fromDate = DateUtils.addDays(fromDate, -1);
        if (toDate.compareTo(fromDate) <= 0)//toDate 不晚于 fromDate，取后一天
            toDate = DateUtils.addDays(toDate, 1);
        DistributionWorkTime result = new DistributionWorkTime();
        result.setFromTime(fromDate);
        result.setToTime(toDate);
        return result;
    }

    public static void setUserSiteName(String siteName) {
        prefs.put(PREF_KEY_USER_SITE_NAME, siteName);
        cache.put(PREF_KEY_USER_SITE_NAME, siteName);
    }

    public static String getUserSiteStr4() {
        if (cache.containsKey(PREF_KEY_USER_SITE_STR4))
            return (String) cache.get(PREF_KEY_USER_SITE_STR4);
        String value = prefs.getString(PREF_KEY_USER_SITE_STR4, "");
        cache.put(PREF_KEY_USER_SITE_STR4, value);
        return value;
    }

    public static LoginMode getLoginMode() {
        if (loginMode == null) {
            // With nothing stored, falls back to the ordinal of LOGOUT; the value is then kept in
            // the static field for later calls.
            loginMode = LoginMode.valueOf(prefs.getInt(PREF_KEY_LOGIN_MODE, LoginMode.LOGOUT.ordinal()));
        }
        return loginMode;
    }

    public static void setUserSiteStr4(String siteStr) {
        prefs.put(PREF_KEY_USER_SITE_STR4, siteStr);
        cache.put(PREF_KEY_USER_SITE_STR4, siteStr);
    }

    public static long getUserSiteType() {
        if (cache.containsKey(PREF_KEY_USER_SITE_TYPE))
            return (long) cache.get(PREF_KEY_USER_SITE_TYPE);
        // Defaults to -1; both isCenter110Site and isLoggedIn depend on that default.
        long value = prefs.getLong(PREF_KEY_USER_SITE_TYPE, -1);
        cache.put(PREF_KEY_USER_SITE_TYPE, value);
        return value;
    }

    /**
     * Same cache-then-preference pattern, with -1 meaning no user is saved.
     */
    public static long getUserId() {
        if (cache.containsKey(PREF_KEY_USER_ID))
            return (long) cache.get(PREF_KEY_USER_ID);
        long value = prefs.getLong(PREF_KEY_USER_ID, -1);
        cache.put(PREF_KEY_USER_ID, value);
        return value;
    }

    public static long getUserIdAlias() {
        return getUserId();
    }
}
