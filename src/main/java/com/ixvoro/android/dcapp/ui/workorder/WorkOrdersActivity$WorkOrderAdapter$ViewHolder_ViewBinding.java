/*
 * Copies the five views of one work-order list row into the row holder's fields, and later clears
 * them again. The constructor looks up each view by id in the row's view and fails if any view is
 * missing or of the wrong type. unbind releases them once, after which the binding holds no
 * target.
 */
package com.ixvoro.android.dcapp.ui.workorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.dcapp.R;

public class WorkOrdersActivity$WorkOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
    private WorkOrdersActivity.WorkOrderAdapter.ViewHolder target;

    /**
     * Each lookup puts the field name in its message, so a missing or mistyped view in
     * item_work_order points straight at the field that needed it.
     */
    public WorkOrdersActivity$WorkOrderAdapter$ViewHolder_ViewBinding(
            WorkOrdersActivity.WorkOrderAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mLicencePlateTv = Utils.findRequiredViewAsType(source, R.id.licence_plate_tv, "field 'mLicencePlateTv'", TextView.class);
        target.mOperateDateTv = Utils.findRequiredViewAsType(source, R.id.operate_date_tv, "field 'mOperateDateTv'", TextView.class);
        target.mWorkOrderStatusIcon = Utils.findRequiredViewAsType(source, R.id.work_order_status_icon, "field 'mWorkOrderStatusIcon'", ImageView.class);
        target.mPreOrNextSiteNameTv = Utils.findRequiredViewAsType(source, R.id.pre_or_next_site_name_tv, "field 'mPreOrNextSiteNameTv'", TextView.class);
        target.mRoutineCarAttendanceCode = Utils.findRequiredViewAsType(source, R.id.routine_car_attendance_code_tv, "field 'mRoutineCarAttendanceCode'", TextView.class);
    }

    @Override
    public void unbind() {
        WorkOrdersActivity.WorkOrderAdapter.ViewHolder target = this.target;
        // A second unbind call fails here, because the first call already set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLicencePlateTv = null;
        target.mOperateDateTv = null;
        target.mWorkOrderStatusIcon = null;
        target.mPreOrNextSiteNameTv = null;
        target.mRoutineCarAttendanceCode = null;
    }
}
