/*
 * Persists one scanned change-order cargo record in table t_Scanned_Change_Order, tied to an owner
 * site and a work team, and inherits the upload bookkeeping columns (error message, error type,
 * upload source) from UploadBaseBo. Every mapped field sets useGetSet, so ORMLite reads and writes
 * the columns through the getters and setters below rather than the fields, and renaming an
 * accessor changes what the mapping finds. Upload state lives in the int status and is compared
 * against STATUS_UPLOADED.
 */
package com.ixvoro.android.dcapp.data.db.bean;

import com.ixvoro.android.dcapp.data.enums.ChangeOrderType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 已扫描的转单包裹单
 */
@DatabaseTable(tableName = "t_Scanned_Change_Order")
public class ScannedChangeOrder extends UploadBaseBo {
    /**
     * Value that status holds once the record has been uploaded; a fresh instance keeps the int
     * default of 0.
     */
    public final static int STATUS_UPLOADED = 1;

    /**
     * Stamps the creation time on every construction, including when ORMLite builds an instance
     * from a query row through this no-arg constructor.
     */
    public ScannedChangeOrder() {
        setCreatedTime(new Date());
    }

    @DatabaseField(useGetSet = true)
    private String  cargoId;
    /**
     * Enum column; ORMLite's default enum persistence stores the constant name, so renaming a
     * ChangeOrderType constant breaks the match with rows already stored.
     */
    @DatabaseField(useGetSet = true)
    private ChangeOrderType changeOrderType;
    @DatabaseField(useGetSet = true)
    private String ownerSiteCode;
    @DatabaseField(useGetSet = true)
    private String ownerSiteName;
    @DatabaseField(useGetSet = true)
    private String workTeamCode;
    @DatabaseField(useGetSet = true)
    private String workTeamName;
    /** 0：未上传，1：已上传*/
    @DatabaseField(useGetSet = true)
    private int status;
    /**
     * version, confirmMenu and newest are primitive ints, so each reads 0 until it is set.
     */
    @DatabaseField(useGetSet = true)
    private int version;
    /** 确认菜单*/
    @DatabaseField(useGetSet = true)
    private int confirmMenu;
    @DatabaseField(useGetSet = true)
    private int newest;

    public String getCargoId() {
        return cargoId;
    }

    public ChangeOrderType getChangeOrderType() {
        return changeOrderType;
    }

    public int getConfirmMenu() {
        return confirmMenu;
    }

    public int getNewest() {
        return newest;
    }

    public String getOwnerSiteCode() {
        return ownerSiteCode;
    }

    public String getOwnerSiteName() {
        return ownerSiteName;
    }

    public int getStatus() {
        return status;
    }

    public int getVersion() {
        return version;
    }

    public String getWorkTeamCode() {
        return workTeamCode;
    }

    public String getWorkTeamName() {
        return workTeamName;
    }

    public void setCargoId(String cargoId) {
        this.cargoId = cargoId;
    }

    public void setChangeOrderType(ChangeOrderType changeOrderType) {
        this.changeOrderType = changeOrderType;
    }

    public void setConfirmMenu(int confirmMenu) {
        this.confirmMenu = confirmMenu;
    }

    public void setNewest(int newest) {
        this.newest = newest;
    }

    public void setOwnerSiteCode(String ownerSiteCode) {
        this.ownerSiteCode = ownerSiteCode;
    }

    public void setOwnerSiteName(String ownerSiteName) {
        this.ownerSiteName = ownerSiteName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setWorkTeamCode(String workTeamCode) {
        this.workTeamCode = workTeamCode;
    }

    public void setWorkTeamName(String workTeamName) {
        this.workTeamName = workTeamName;
    }

}
