/*
 * Stores the check result for a scanned waybill in t_UnrecordedOrder: package flag, tag,
 * cancel-delivery flag, cargo type, destination site, tail-car sorting flag and receiving hub. The
 * full constructor merges caller-supplied flags with a TransOrderBriefVO from OrderCheckResult,
 * and isVipFood derives a VIP-food flag from the stored cargo type and tag.
 */
package com.ixvoro.android.dcapp.data.db.bean;

import com.ixvoro.android.dcapp.data.network.bean.OrderCheckResult;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_UnrecordedOrder")
public class UnrecordedOrder extends AbstractBo {
    //是否有集包
    @DatabaseField(useGetSet = true)
    private Boolean hasOrder;
    //运单号Code
    @DatabaseField(useGetSet = true)
    private String transOrderCode;
    //运单标签
    @DatabaseField(useGetSet = true)
    private String tag;
    //是否取消派送
    @DatabaseField(useGetSet = true)
    private boolean cancelDelivery;
    //货物类型
    @DatabaseField(useGetSet = true)
    private String proName;
    //目的站网
    @DatabaseField(useGetSet = true)
    private String dispSiteCode;
    //尾车分拣
    @DatabaseField(useGetSet = true)
    private boolean tailCarSorting;
    //收货转运中心
    @DatabaseField(useGetSet = true)
    private String sendHubCode;
    //收货转运中心名称
    @DatabaseField(useGetSet = true)
    private String sendHubName;

    /**
     * ORMLite uses this constructor to build instances from rows; fields keep their defaults (null
     * for objects, false for the primitive flags) until set.
     */
    public UnrecordedOrder() {
    }

    /**
     * Expects a non-null resultSub, whose getters fill the cargo type (from getCargo), destination
     * site, tail-car flag, and hub code and name.
     */
    public UnrecordedOrder(Boolean hasOrder, String transOrderCode, String tag, boolean cancelDelivery, OrderCheckResult.TransOrderBriefVO resultSub) {
        this.hasOrder = hasOrder;
        this.transOrderCode = transOrderCode;
        this.tag = tag;
        this.cancelDelivery = cancelDelivery;
        this.proName = resultSub.getCargo();
        this.dispSiteCode = resultSub.getDispSiteCode();
        // Only Boolean.TRUE counts, so a null or false getTailCarSorting() both give false.
        this.tailCarSorting = resultSub != null && Boolean.TRUE.equals(resultSub.getTailCarSorting());
        this.sendHubCode = resultSub.getSendHubCode();
        this.sendHubName = resultSub.getSendHubName();
    }

    public boolean getCancelDelivery() {
        return this.cancelDelivery;
    }

    public String getDispSiteCode() {
        return this.dispSiteCode;
    }

    public Boolean getHasOrder() {
        return this.hasOrder;
    }

    public String getProName() {
        return this.proName;
    }

    public String getSendHubCode() {
        return sendHubCode;
    }

    public String getSendHubName() {
        return sendHubName;
    }

    public String getTag() {
        return this.tag;
    }

    /**
     * Returns the same field as isTailCarSorting.
     */
    public boolean getTailCarSorting() {
        return this.tailCarSorting;
    }

    public String getTransOrderCode() {
        return this.transOrderCode;
    }

    public boolean isTailCarSorting() {
        return tailCarSorting;
    }

    /**
     * Both checks are null-safe substring matches: cargo type "冷链食品类" with tag "VIP客户" gives true,
     * while a null tag or a tag without "VIP" gives false.
     */
    public boolean isVipFood() {
        return proName != null && proName.contains("食品类") && tag != null && tag.contains("VIP");
    }

    public void setCancelDelivery(boolean cancelDelivery) {
        this.cancelDelivery = cancelDelivery;
    }

    public void setDispSiteCode(String dispSiteCode) {
        this.dispSiteCode = dispSiteCode;
    }

    public void setHasOrder(Boolean hasOrder) {
        this.hasOrder = hasOrder;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public void setSendHubCode(String sendHubCode) {
        this.sendHubCode = sendHubCode;
    }

    public void setSendHubName(String sendHubName) {
        this.sendHubName = sendHubName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTailCarSorting(boolean tailCarSorting) {
        this.tailCarSorting = tailCarSorting;
    }

    public void setTransOrderCode(String transOrderCode) {
        this.transOrderCode = transOrderCode;
    }
}
