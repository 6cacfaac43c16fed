/*
 * ORMLite entity for table delivery_scan_record that holds one delivery scan. It records the
 * scanned code, the scan and code type ids, the scanning user, two groups of site columns and a
 * status that starts as Scaned. It extends UploadBaseBo and overrides that class's upload-time
 * accessors so the upload time is stored in this table's own column.
 */
package com.ixvoro.android.dcapp.data.db.bean;

import com.ixvoro.android.dcapp.data.enums.ScanRecordStatus;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "delivery_scan_record")
public class DeliveryScanRecord extends UploadBaseBo {

    /**
     * Each column uses useGetSet, so ORMLite goes through these accessors. Renaming one of them
     * without its field breaks the mapping.
     */
    @DatabaseField(useGetSet = true)
    private String code;

    @DatabaseField(useGetSet = true)
    private Long codeTypeId;

    @DatabaseField(useGetSet = true)
    private String origin;

    @DatabaseField(useGetSet = true)
    private String remark;

    @DatabaseField(useGetSet = true)
    private Date scanDate;

    /**
     * The scanSite triple and the siteCode/siteId/siteName triple are separate columns that are
     * set on their own. Filling one does not fill the other.
     */
    @DatabaseField(useGetSet = true)
    private String scanSiteCode;

    @DatabaseField(useGetSet = true)
    private Long scanSiteId;

    @DatabaseField(useGetSet = true)
    private String scanSiteName;

    /**
     * The id columns are boxed Longs, so they can be null, and unboxing one without a check
     * throws.
     */
    @DatabaseField(useGetSet = true)
    private Long scanTypeId;

    @DatabaseField(useGetSet = true)
    private Long scanUserId;

    @DatabaseField(useGetSet = true)
    private String scanUserName;

    @DatabaseField(useGetSet = true)
    private String siteCode;

    @DatabaseField(useGetSet = true)
    private Long siteId;

    @DatabaseField(useGetSet = true)
    private String siteName;
    /**
     * A new instance starts as Scaned and keeps that status until setStatus changes it.
     */
    @DatabaseField(useGetSet = true)
    private ScanRecordStatus status = ScanRecordStatus.Scaned;
    @DatabaseField(useGetSet = true)
    private String transOrderCode;

    @DatabaseField(useGetSet = true)
    private Date uploadTime;

    public String getCode() {
        return code;
    }

    public Long getCodeTypeId() {
        return codeTypeId;
    }

    public String getOrigin() {
        return origin;
    }

    public String getRemark() {
        return remark;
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

    public Long getScanTypeId() {
        return scanTypeId;
    }

    public Long getScanUserId() {
        return scanUserId;
    }

    public String getScanUserName() {
        return scanUserName;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public Long getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public ScanRecordStatus getStatus() {
        return status;
    }

    public String getTransOrderCode() {
        return transOrderCode;
    }

    /**
     * Overrides UploadBaseBo's getter so that the upload time is read from this entity's
     * uploadTime column.
     */
    @Override
    public Date getUploadTime() {
        return uploadTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeTypeId(Long codeTypeId) {
        this.codeTypeId = codeTypeId;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public void setScanTypeId(Long scanTypeId) {
        this.scanTypeId = scanTypeId;
    }

    public void setScanUserId(Long scanUserId) {
        this.scanUserId = scanUserId;
    }

    public void setScanUserName(String scanUserName) {
        this.scanUserName = scanUserName;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setStatus(ScanRecordStatus status) {
        this.status = status;
    }

    public void setTransOrderCode(String transOrderCode) {
        this.transOrderCode = transOrderCode;
    }

    /**
     * Paired with getUploadTime. Because the column uses useGetSet, ORMLite also loads the stored
     * time through this setter.
     */
    @Override
    public void setUploadTime(Date uploadTime) {
        this.uploadTime = uploadTime;
    }
}
