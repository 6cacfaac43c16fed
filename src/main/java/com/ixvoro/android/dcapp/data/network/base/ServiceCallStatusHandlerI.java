package com.ixvoro.android.dcapp.data.network.base;

/**   
 * @Description: 服务调用状态事件
 */
public interface ServiceCallStatusHandlerI {

    /**  
     * @Description: 服务调用状态改变
     */
    public void callStatusChanged(Boolean isSuccess, String message,
                                  Object dataObject,
                                  String handlerName);
}
