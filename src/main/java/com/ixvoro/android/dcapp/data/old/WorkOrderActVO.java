/*
 * Upload batch with no @DatabaseTable, so it is never stored itself. getUploadItems builds one per
 * inventoryId, holding the loaded Inventory, which may be null, and that inventory's scanned but
 * unsubmitted TaskScanRecord rows in createdTime order.
 */
package com.ixvoro.android.dcapp.data.old;

import com.ixvoro.android.dcapp.data.db.bean.AbstractBo;

import java.util.List;

public class WorkOrderActVO extends AbstractBo {
    private Inventory inventoryVO;

    /**
     * Primitive boolean, false until setIsLastCommit is called.
     */
    private boolean isLastCommit;

    private List<TaskScanRecord> unSubmitScanItems;

    public WorkOrderActVO() {
    }

    public Inventory getInventoryVO() {
        return inventoryVO;
    }

    public boolean getIsLastCommit() {
        return isLastCommit;
    }

    public List<TaskScanRecord> getUnSubmitScanItems() {
        return unSubmitScanItems;
    }

    public void setInventoryVO(Inventory inventoryVO) {
        this.inventoryVO = inventoryVO;
    }

    public void setIsLastCommit(boolean isLastCommit) {
        this.isLastCommit = isLastCommit;
    }

    public void setUnSubmitScanItems(List<TaskScanRecord> unSubmitScanItems) {
        this.unSubmitScanItems = unSubmitScanItems;
    }
}
