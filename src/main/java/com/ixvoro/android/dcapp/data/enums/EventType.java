/*
 * Tracking events raised by interception dialogs and by a failed site-name lookup, each holding a
 * fixed Chinese name returned by getName.
 */
package com.ixvoro.android.dcapp.data.enums;

public enum EventType {

    /**
     * 发件清单与货物下一站不一致弹窗
     */
    FA_INVENTORY_CARGO_DIRECTION_NOT_MATCH("发件清单与货物下一站不一致弹窗"),
    /**
     * 未录单拦截埋点事件
     */
    NO_ORDER_INTERCEPT_DIALOG("未录单拦截埋点事件"),
    /**
     * 取消发货拦截埋点事件
     */
    CANCEL_DELIVERY_INTERCEPT_DIALOG("取消发货拦截埋点事件"),
    /**
     * 揽收失败拦截埋点事件
     */
    PICK_UP_FAILED_INTERCEPT_FAILED("揽收失败拦截埋点事件"),
    /**
     * 订单已取消拦截埋点事件
     */
    ORDER_CANCEL_INTERCEPT_FAILED("订单已取消拦截埋点事件"),
    /**
     * 更改单弹窗埋点事件
     */
    CHANGE_ORDER_INTERCEPT_FAILED("更改单弹窗埋点事件"),
    /**
     * VIP食品货物弹窗埋点事件
     */
    VIP_FOOD_ORDER_INTERCEPT_FAILED("VIP食品货物弹窗埋点事件"),
    /**
     * 停止派件拦截埋点事件
     */
    STOP_DISPATCH_INTERCEPT_FAILED("停止派件拦截埋点事件"),
    /**
     * 获取站点名字失败
     */
    NOT_MATCH_SITE_CODE("获取站点名字失败");

    /**
     * Set only by the constructor and has no setter, so a constant's name does not change at
     * runtime.
     */
    private String name;

    EventType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
