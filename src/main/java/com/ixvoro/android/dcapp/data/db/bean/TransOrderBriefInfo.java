/*
 * Holds a brief waybill summary in t_TransOrderBriefInfo: waybill code, sending and destination
 * site codes, and weight, volume and piece count. Weight, cubic and amount are stored as strings
 * and nothing here checks that they are numeric, so callers parse them before any arithmetic.
 * subCodeList exists only in memory.
 */
package com.ixvoro.android.dcapp.data.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "t_TransOrderBriefInfo")
public class TransOrderBriefInfo extends AbstractBo {

    /**
     * 运单号
     */
    @DatabaseField(useGetSet = true)
    private String code;

    /**
     * 重量
     */
    @DatabaseField(useGetSet = true)
    private String weight;

    /**
     * 体积
     */
    @DatabaseField(useGetSet = true)
    private String cubic;


    /**
     * 目的地网点code
     */
    @DatabaseField(useGetSet = true)
    private String dispSiteCode;


    /**
     * 发件网点code
     */
    @DatabaseField(useGetSet = true)
    private String sendSiteCode;

    /**
     * 件数
     */
    @DatabaseField(useGetSet = true)
    private String amount;

    private List<String> subCodeList;

    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCubic() {
        return this.cubic;
    }

    public void setCubic(String cubic) {
        this.cubic = cubic;
    }

    public String getDispSiteCode() {
        return this.dispSiteCode;
    }

    public void setDispSiteCode(String dispSiteCode) {
        this.dispSiteCode = dispSiteCode;
    }

    public String getSendSiteCode() {
        return this.sendSiteCode;
    }

    public void setSendSiteCode(String sendSiteCode) {
        this.sendSiteCode = sendSiteCode;
    }

    public String getWeight() {
        return this.weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public List<String> getSubCodeList() {
        return subCodeList;
    }

    /**
     * Keeps the caller's list reference as given, so later changes to that list show through
     * getSubCodeList.
     */
    public void setSubCodeList(List<String> subCodeList) {
        this.subCodeList = subCodeList;
    }

}
