/*
 * ORMLite entity for table t_Change_Order, with plain getters and setters for the order's cargo,
 * change type, version, owner site and codes. Id and shared columns come from AbstractBo.
 */
package com.ixvoro.android.dcapp.data.db.bean;

import com.ixvoro.android.dcapp.data.enums.ChangeOrderType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_Change_Order")
public class ChangeOrder extends AbstractBo {

    /**
     * With useGetSet = true, ORMLite reads and writes every column through the matching getter and
     * setter. Renaming one of these accessor pairs breaks the mapping for its column.
     */
    @DatabaseField(useGetSet = true)
    private String cargoId;
    @DatabaseField(useGetSet = true)
    private ChangeOrderType changeType;
    /**
     * Boxed, so a row can hold no version, and callers must check for null before unboxing.
     */
    @DatabaseField(useGetSet = true)
    private Integer orderVersion;
    @DatabaseField(useGetSet = true)
    private String ownerSiteCode;
    @DatabaseField(useGetSet = true)
    private String scanCode;
    @DatabaseField(useGetSet = true)
    private String transOrderCode;

    public String getCargoId() {
        return cargoId;
    }

    public ChangeOrderType getChangeType() {
        return changeType;
    }

    public Integer getOrderVersion() {
        return orderVersion;
    }

    public String getOwnerSiteCode() {
        return ownerSiteCode;
    }

    public String getScanCode() {
        return scanCode;
    }

    public String getTransOrderCode() {
        return transOrderCode;
    }

    public void setCargoId(String cargoId) {
        this.cargoId = cargoId;
    }

    public void setChangeType(ChangeOrderType changeType) {
        this.changeType = changeType;
    }

    public void setOrderVersion(Integer orderVersion) {
        this.orderVersion = orderVersion;
    }

    public void setOwnerSiteCode(String ownerSiteCode) {
        this.ownerSiteCode = ownerSiteCode;
    }

    public void setScanCode(String scanCode) {
        this.scanCode = scanCode;
    }

    public void setTransOrderCode(String transOrderCode) {
        this.transOrderCode = transOrderCode;
    }

}
