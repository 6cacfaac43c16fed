/*
 * Keeps the slim waybill data used during change-order scanning in table t_Transorder: code,
 * payment fee, sending site id, code and name, sub-piece count and weight. Every column sets
 * useGetSet, so ORMLite goes through the accessors below.
 */
package com.ixvoro.android.dcapp.data.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 转单扫描时的运单信息精简表
 */

@DatabaseTable(tableName = "t_Transorder")
public class TransorderInfoForScan extends AbstractBo {

    @DatabaseField(useGetSet = true)
    private String code;

    /**
     * Boxed Double, so a missing fee stays null, whereas subAmount and weight are primitives that
     * read as 0 when unset.
     */
    @DatabaseField(useGetSet = true)
    private Double paymentFee;

    @DatabaseField(useGetSet = true)
    private String sendSiteCode;

    @DatabaseField(useGetSet = true)
    private Long sendSiteId;

    @DatabaseField(useGetSet = true)
    private String sendSiteName;

    /**
     * Piece count is an int and weight a double here, unlike the string columns of
     * TransOrderBriefInfo, so no parsing is needed before arithmetic.
     */
    @DatabaseField(useGetSet = true)
    private int subAmount;

    @DatabaseField(useGetSet = true)
    private double weight;

    public String getCode() {
        return this.code;
    }

    public Double getPaymentFee() {
        return this.paymentFee;
    }

    public String getSendSiteCode() {
        return this.sendSiteCode;
    }

    public Long getSendSiteId() {
        return this.sendSiteId;
    }

    public String getSendSiteName() {
        return this.sendSiteName;
    }

    public int getSubAmount() {
        return this.subAmount;
    }

    public double getWeight() {
        return this.weight;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPaymentFee(Double paymentFee) {
        this.paymentFee = paymentFee;
    }

    public void setSendSiteCode(String sendSiteCode) {
        this.sendSiteCode = sendSiteCode;
    }

    public void setSendSiteId(Long sendSiteId) {
        this.sendSiteId = sendSiteId;
    }

    public void setSendSiteName(String sendSiteName) {
        this.sendSiteName = sendSiteName;
    }

    public void setSubAmount(int subAmount) {
        this.subAmount = subAmount;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

}
