/*
 * ORMLite entity for table t_ScanDupChk storing one scanned code with its scan date and the scan
 * site, scan type, scanning user and site ids. It extends no base class, so it declares its own
 * key. Every column is accessed through its getter and setter because of useGetSet.
 */
package com.ixvoro.android.dcapp.data.old;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "t_ScanDupChk")
public class ScanDupChk {

    @DatabaseField(useGetSet = true)
    private String code;

    /**
     * The database assigns id when a row is created with a null id, while allowGeneratedIdInsert
     * lets a row that already carries an id be inserted with that value.
     */
    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true, useGetSet = true)
    private Long id;

    @DatabaseField(useGetSet = true)
    private Date scanDate;

    @DatabaseField(useGetSet = true)
    private Long scanSiteId;

    @DatabaseField(useGetSet = true)
    private Long scanTypeId;

    @DatabaseField(useGetSet = true)
    private Long scanUserId;

    @DatabaseField(useGetSet = true)
    private Long siteId;

    public ScanDupChk() {
    }

    public String getCode() {
        return code;
    }

    public Long getId() {
        return id;
    }

    public Date getScanDate() {
        return scanDate;
    }

    public Long getScanSiteId() {
        return scanSiteId;
    }

    public Long getScanTypeId() {
        return scanTypeId;
    }

    public Long getScanUserId() {
        return scanUserId;
    }

    public Long getSiteId() {
        return siteId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setScanDate(Date scanDate) {
        this.scanDate = scanDate;
    }

    public void setScanSiteId(Long scanSiteId) {
        this.scanSiteId = scanSiteId;
    }

    public void setScanTypeId(Long scanTypeId) {
        this.scanTypeId = scanTypeId;
    }

    public void setScanUserId(Long scanUserId) {
        this.scanUserId = scanUserId;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }
}
