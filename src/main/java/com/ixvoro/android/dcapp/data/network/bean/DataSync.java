/*
 * One batch of sync data of type T, plus the metadata a sync loop needs: the entity class name,
 * maxVersiong, and whether more data remains.
 */
package com.ixvoro.android.dcapp.data.network.bean;

import java.util.List;

/**
 * @Description: 同步数据
 */
public class DataSync<T> {
    // 数据实体类
    private String className;
    // 是否继续同步，还有更多的数据需要同步
    private boolean continueSync;
    private Long maxVersiong;
    /**
     * The element type is fixed by whoever declares the DataSync<T>, and the list itself is null
     * until it is set.
     */
    private List<T> syncData;

    public String getClassName() {
        return className;
    }

    public Long getMaxVersiong() {
        return maxVersiong;
    }

    public List<T> getSyncData() {
        return syncData;
    }

    public boolean isContinueSync() {
        return continueSync;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setContinueSync(boolean continueSync) {
        this.continueSync = continueSync;
    }

    public void setMaxVersiong(Long maxVersiong) {
        this.maxVersiong = maxVersiong;
    }

    public void setSyncData(List<T> syncData) {
        this.syncData = syncData;
    }

}
