package com.ixvoro.android.dcapp.data.network.base;

/**   
 * @Description: 上传状态处理
 * 
 */
public interface UploadingStatusHandlerI {
    /**
     * @Description: 上传信息状态改变
     */
    public void uploadingInfoChanged();
}
