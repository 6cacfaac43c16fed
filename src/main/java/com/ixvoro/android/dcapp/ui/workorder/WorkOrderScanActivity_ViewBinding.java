/*
 * Connects WorkOrderScanActivity to its layout. The constructor looks up each required view by id
 * inside the given root view and assigns it to the activity's matching field, including the
 * scanner input and the submit and detail buttons. No click listeners are installed here, so only
 * the target has to be kept for unbinding. unbind clears every field it assigned and can be called
 * only once.
 */
package com.ixvoro.android.dcapp.ui.workorder;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.androidlibs.common.view.EditTextScanner;
import com.ixvoro.android.dcapp.R;

public class WorkOrderScanActivity_ViewBinding implements Unbinder {
  private WorkOrderScanActivity target;

  /**
   * A view that is missing from the layout, or has the wrong type, makes findRequiredViewAsType
   * fail here rather than later.
   */
  public WorkOrderScanActivity_ViewBinding(WorkOrderScanActivity target, View source) {
    this.target = target;

    target.mTaskTypeView = Utils.findRequiredViewAsType(source, R.id.task_type, "field 'mTaskTypeView'", TextView.class);
    target.mPreOrNextSiteNameTv = Utils.findRequiredViewAsType(source, R.id.pre_or_next_site_name_tv, "field 'mPreOrNextSiteNameTv'", TextView.class);
    target.mRoutineCarAttendanceCodeTv = Utils.findRequiredViewAsType(source, R.id.routine_car_attendance_code_tv, "field 'mRoutineCarAttendanceCodeTv'", TextView.class);
    target.mWoScannedAmountPanel = Utils.findRequiredViewAsType(source, R.id.wo_scanned_amount_panel, "field 'mWoScannedAmountPanel'", LinearLayout.class);
    target.mWoScannedAmountTv = Utils.findRequiredViewAsType(source, R.id.wo_scanned_amount_tv, "field 'mWoScannedAmountTv'", TextView.class);
    target.mScanner = Utils.findRequiredViewAsType(source, R.id.scanner, "field 'mScanner'", EditTextScanner.class);
    target.mLastScanSubOrderCodeTv = Utils.findRequiredViewAsType(source, R.id.last_scan_sub_order_code_tv, "field 'mLastScanSubOrderCodeTv'", TextView.class);
    target.mTsoSuborderAmountTv = Utils.findRequiredViewAsType(source, R.id.tso_suborder_amount_tv, "field 'mTsoSuborderAmountTv'", TextView.class);
    target.mTsoScannedAmountTv = Utils.findRequiredViewAsType(source, R.id.tso_scanned_amount_tv, "field 'mTsoScannedAmountTv'", TextView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'btnCommit'", Button.class);
    target.btnDetail = Utils.findRequiredViewAsType(source, R.id.btnDetail, "field 'btnDetail'", Button.class);
  }

  @Override
  public void unbind() {
    WorkOrderScanActivity target = this.target;
    // Clearing the target first turns any repeated unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned is set back to null, so the activity holds no view
    // references after unbinding.
    target.mTaskTypeView = null;
    target.mPreOrNextSiteNameTv = null;
    target.mRoutineCarAttendanceCodeTv = null;
    target.mWoScannedAmountPanel = null;
    target.mWoScannedAmountTv = null;
    target.mScanner = null;
    target.mLastScanSubOrderCodeTv = null;
    target.mTsoSuborderAmountTv = null;
    target.mTsoScannedAmountTv = null;
    target.btnCommit = null;
    target.btnDetail = null;
  }
}
