package com.ixvoro.android.appupdate;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UpdateInfo {
    public boolean hasUpdate;
    public boolean forceUpdate;
    public String description;
    public String apkFileName;
    public String apkMd5;
    public String patchFileName;
    public String patchMd5;

    /**
     * Package-private, so code outside this package gets instances only through parse.
     */
    UpdateInfo() {
    }

    public static UpdateInfo parse(String jsonString) throws JSONException {
        UpdateInfo updateInfo = new UpdateInfo();
        JSONTokener jsonTokener = new JSONTokener(jsonString);
        // Malformed JSON, or JSON that is not an object, makes this constructor throw
        // JSONException, which parse passes on to the caller.
        JSONObject json = new JSONObject(jsonTokener);

        // Example: {"hasupdate":true,"apkfilename":"a.apk"} gives hasUpdate true, forceUpdate
        // false, apkFileName "a.apk" and "" for the MD5 and patch fields.
        updateInfo.hasUpdate = json.optBoolean("hasupdate");
        double revision = json.optDouble("currentrevision", 0.0D);
        updateInfo.forceUpdate = json.optBoolean("forceupdate");
        boolean backgroundUpdate = json.optBoolean("backgroudupdate");
        String publishDate = json.optString("publishdate");
        updateInfo.description = json.optString("description");
        updateInfo.apkFileName = json.optString("apkfilename");
        updateInfo.apkMd5 = json.optString("apkfilemd5");
        updateInfo.patchFileName = json.optString("patchfilename");
        updateInfo.patchMd5 = json.optString("patchfilemd5");
        long apkFileLength = json.optLong("apkfilelength");
        long patchFileLength = json.optLong("patchfilelength");
        int serverFlag = json.optInt("serverflag");
        String serverMessage = json.optString("servermessage");
        return updateInfo;
    }
}
