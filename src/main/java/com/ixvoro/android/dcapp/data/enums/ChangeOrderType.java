package com.ixvoro.android.dcapp.data.enums;

/**
 * 更改单
 */
public enum ChangeOrderType {
    /**
     * 修改目的地
     */
    CHANGE_DESTINATION,
    /**
     * 修改重量
     */
    CHANGE_WEIGHT,
    /**
     * 取消发货
     */
    CANCEL_DELIVERY,

}
