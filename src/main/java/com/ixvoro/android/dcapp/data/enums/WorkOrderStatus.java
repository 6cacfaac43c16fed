/*
 * Work order states with Chinese display names from getName; DISPATCHED shows as 未执行 and PIN as
 * 操作中, so labels differ from constant names.
 */
package com.ixvoro.android.dcapp.data.enums;

/**
 * 工单状态
 */
public enum WorkOrderStatus {
    /**
     * 未调度
     */
    NOT_DISPATCH("未调度"),
    /**
     * 未执行
     */
    DISPATCHED("未执行"),
    /**
     * 操作中
     */
    PIN("操作中"),
    /**
     * 已完成
     */
    DONE("已完成"),
    /**
     * 已取消
     */
    CANCEL("已取消");

    WorkOrderStatus(String name) {
        mName = name;
    }

    private String mName;

    public String getName() {
        return mName;
    }

}
