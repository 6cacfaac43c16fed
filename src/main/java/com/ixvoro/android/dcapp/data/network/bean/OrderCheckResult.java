/*
 * Result of checking a transport order. hasOrder says whether an order was found, and
 * transOrderBrief may carry a summary of it in the nested TransOrderBriefVO. Both types are plain
 * data holders.
 */
package com.ixvoro.android.dcapp.data.network.bean;

/**
 * @Description: 订单校验结果
 */
public class OrderCheckResult {
    private boolean hasOrder;
    /**
     * Object field, so it stays null unless the response supplies it.
     */
    private TransOrderBriefVO transOrderBrief;

    public TransOrderBriefVO getTransOrderBrief() {
        return transOrderBrief;
    }

    public boolean isHasOrder() {
        return hasOrder;
    }

    public void setHasOrder(boolean hasOrder) {
        this.hasOrder = hasOrder;
    }

    public void setTransOrderBrief(TransOrderBriefVO transOrderBrief) {
        this.transOrderBrief = transOrderBrief;
    }

    /**
     * Static nested class, so it can be created and deserialised without an enclosing
     * OrderCheckResult instance.
     */
    public static class TransOrderBriefVO {
        private boolean caiNiao;
        private boolean cancelDelivery;
        private String cargo;
        private String code;
        private String dispSiteCode;
        /**
         * Primitive long, so an absent id reads as 0.
         */
        private long id;
        private String sendHubCode;
        private String sendHubName;
        private String tag;
        /**
         * Boxed Boolean, unlike the other flags in this class, so it can be null when the value is
         * not sent.
         */
        private Boolean tailCarSorting;

        /**
         * Uses a get prefix rather than is for a boolean; bean tools such as Jackson still treat
         * it as the cancelDelivery property.
         */
        public boolean getCancelDelivery() {
            return cancelDelivery;
        }

        public String getCargo() {
            return cargo;
        }

        public String getCode() {
            return code;
        }

        public String getDispSiteCode() {
            return dispSiteCode;
        }

        public long getId() {
            return id;
        }

        public String getSendHubCode() {
            return sendHubCode;
        }

        public String getSendHubName() {
            return sendHubName;
        }

        public String getTag() {
            return tag;
        }

        public Boolean getTailCarSorting() {
            return tailCarSorting;
        }

        public boolean isCaiNiao() {
            return caiNiao;
        }

        public void setCaiNiao(boolean caiNiao) {
            this.caiNiao = caiNiao;
        }

        public void setCancelDelivery(boolean cancelDelivery) {
            this.cancelDelivery = cancelDelivery;
        }

        public void setCargo(String cargo) {
            this.cargo = cargo;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDispSiteCode(String dispSiteCode) {
            this.dispSiteCode = dispSiteCode;
        }

        public void setId(long id) {
            this.id = id;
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

        public void setTailCarSorting(Boolean tailCarSorting) {
            this.tailCarSorting = tailCarSorting;
        }

    }

}
