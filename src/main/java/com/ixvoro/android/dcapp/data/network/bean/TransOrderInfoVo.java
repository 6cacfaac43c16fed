/*
 * Holds two flags for a transport order: whether receiving failed and whether the order was
 * canceled.
 */
package com.ixvoro.android.dcapp.data.network.bean;

public class TransOrderInfoVo {

    /**
     * Both flags are boxed Boolean and can be null. Using a null one directly in an if test throws
     * NullPointerException, so compare with Boolean.TRUE.equals(...).
     */
    private Boolean receiveFailed;
    private Boolean canceled;

    public Boolean getCanceled() {
        return canceled;
    }

    public Boolean getReceiveFailed() {
        return receiveFailed;
    }

    public void setCanceled(Boolean canceled) {
        this.canceled = canceled;
    }

    public void setReceiveFailed(Boolean receiveFailed) {
        this.receiveFailed = receiveFailed;
    }
}
