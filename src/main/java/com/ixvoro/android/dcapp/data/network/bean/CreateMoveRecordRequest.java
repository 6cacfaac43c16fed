/*
 * Transfer record built from one scanned code. fromScanCode classifies the code with
 * ScanCodeUtils, derives the sub-code and transport-order code from it, stamps the current time,
 * and fills in the scanning site and user from UserPrefs. The class is Serializable, so a built
 * record can be stored or passed between Android components; the remaining members are plain
 * getters and setters.
 */
package com.ixvoro.android.dcapp.data.network.bean;

import com.ixvoro.android.dcapp.data.enums.ScanCodeType;
import com.ixvoro.android.dcapp.data.enums.ScanOrigin;
import com.ixvoro.android.dcapp.helper.ScanCodeUtils;
import com.ixvoro.android.dcapp.helper.UserPrefs;

import java.io.Serializable;
import java.util.Date;

/**   
 * @Description: 转运记录
 */
public class CreateMoveRecordRequest implements Serializable {
    private ScanOrigin origin;
    private String scanCode;
    private ScanCodeType scanCodeType;
    private Date scanDate;
    private String scanSiteCode;
    private Long scanSiteId;
    private String scanSiteName;
    private Long scanUserId;
    private String scanUserName;
    private String subCode;
    private String transOrderCode;
    private Date uploadTime;

    /**
     * Reads the site and user from UserPrefs at call time, so it should run after login has stored
     * them. origin is not set here and stays null until the caller sets it.
     */
    public static CreateMoveRecordRequest fromScanCode(String scanCode) {
        // The detected type is computed once and reused for both derivations below, so the
        // sub-code and the order code are cut by the same rule.
        ScanCodeType codeType = ScanCodeUtils.detectScanCodeType(scanCode);
        CreateMoveRecordRequest req = new CreateMoveRecordRequest();
        req.setScanCode(scanCode);
        req.setScanCodeType(ScanCodeType.TURNOVER_BOX);
        req.setSubCode(ScanCodeUtils.truncateScanCode(scanCode, codeType));
        req.setTransOrderCode(ScanCodeUtils.getTransOrderCode(scanCode, codeType));
        // The same Date object is stored in both scanDate and uploadTime, so the two start equal,
        // and changing one through its getter also changes the other.
        Date date = new Date();
        req.setScanDate(date);
        req.setUploadTime(date);
        req.setScanSiteId(UserPrefs.getUserSiteId());
        req.setScanSiteCode(UserPrefs.getUserSiteCode());
        req.setScanSiteName(UserPrefs.getUserSiteName());
        req.setScanUserId(UserPrefs.getUserId());
        req.setScanUserName(UserPrefs.getUserNameCn());
        return req;
    }

    public ScanOrigin getOrigin() {
        return origin;
    }

    public String getScanCode() {
        return scanCode;
    }

    public ScanCodeType getScanCodeType() {
        return scanCodeType;
    }

    public Date getScanDate() {
        return scanDate;
    }

    public String getScanSiteCode() {
        return scanSiteCode;
    }

    public Long getScanSiteId() {
        return scanSiteId;
    }

    public String getScanSiteName() {
        return scanSiteName;
    }

    public Long getScanUserId() {
        return scanUserId;
    }

    public String getScanUserName() {
        return scanUserName;
    }

    public String getSubCode() {
        return subCode;
    }

    public String getTransOrderCode() {
        return transOrderCode;
    }

    public Date getUploadTime() {
        return uploadTime;
    }

    public void setOrigin(ScanOrigin origin) {
        this.origin = origin;
    }

    public void setScanCode(String scanCode) {
        this.scanCode = scanCode;
    }

    public void setScanCodeType(ScanCodeType scanCodeType) {
        this.scanCodeType = scanCodeType;
    }

    public void setScanDate(Date scanDate) {
        this.scanDate = scanDate;
    }

    public void setScanSiteCode(String scanSiteCode) {
        this.scanSiteCode = scanSiteCode;
    }

    public void setScanSiteId(Long scanSiteId) {
        this.scanSiteId = scanSiteId;
    }

    public void setScanSiteName(String scanSiteName) {
        this.scanSiteName = scanSiteName;
    }

    public void setScanUserId(Long scanUserId) {
        this.scanUserId = scanUserId;
    }

    public void setScanUserName(String scanUserName) {
        this.scanUserName = scanUserName;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public void setTransOrderCode(String transOrderCode) {
        this.transOrderCode = transOrderCode;
    }

    public void setUploadTime(Date uploadTime) {
        this.uploadTime = uploadTime;
    }

}
