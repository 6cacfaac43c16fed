/*
 * Contract for finding a stored WorkOrder by three ids and for saving one.
 */
package com.ixvoro.android.dcapp.cache;

import com.ixvoro.android.dcapp.data.db.bean.WorkOrder;

public interface WorkOrderSource {
    WorkOrder findWorkOrder(Long serverWorkOrderId, Long inventoryId, Long operateUserWorkTeamId);

    void saveWorkOrder(WorkOrder workOrder);
}
