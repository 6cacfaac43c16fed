/*
 * Connects WorkOrderDetailActivity to its layout. The constructor looks up each required view by
 * id inside the given root view and assigns it to the activity's matching field. It also routes
 * clicks on the perform button to onViewClicked. The binding keeps the target and the button so
 * that unbind can clear the fields and detach the listener, and it can be unbound only once.
 */
package com.ixvoro.android.dcapp.ui.workorder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.dcapp.R;

public class WorkOrderDetailActivity_ViewBinding implements Unbinder {
  private WorkOrderDetailActivity target;

  /**
   * Kept only so that unbind can remove the click listener it installed.
   */
  private View performBtnView;

  public WorkOrderDetailActivity_ViewBinding(final WorkOrderDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mLicencePlateTv = Utils.findRequiredViewAsType(source, R.id.licence_plate_tv, "field 'mLicencePlateTv'", TextView.class);
    target.mPreOrNextSiteNameTv = Utils.findRequiredViewAsType(source, R.id.pre_or_next_site_name_tv, "field 'mPreOrNextSiteNameTv'", TextView.class);
    target.mScannedAmountTv = Utils.findRequiredViewAsType(source, R.id.scanned_amount_tv, "field 'mScannedAmountTv'", TextView.class);
    target.mScannedWeightTv = Utils.findRequiredViewAsType(source, R.id.scanned_weight_tv, "field 'mScannedWeightTv'", TextView.class);
    target.mWorkOrderTypeTv = Utils.findRequiredViewAsType(source, R.id.work_order_type_tv, "field 'mWorkOrderTypeTv'", TextView.class);
    target.mWorkOrderStatusTv = Utils.findRequiredViewAsType(source, R.id.work_order_status_tv, "field 'mWorkOrderStatusTv'", TextView.class);
    target.mEstimateCompleteTimeTv = Utils.findRequiredViewAsType(source, R.id.estimate_complete_time_tv, "field 'mEstimateCompleteTimeTv'", TextView.class);
    target.mRoutineCarAttendanceCodeTv = Utils.findRequiredViewAsType(source, R.id.routine_car_attendance_code_tv, "field 'mRoutineCarAttendanceCodeTv'", TextView.class);
    target.mCarDescTv = Utils.findRequiredViewAsType(source, R.id.car_desc_tv, "field 'mCarDescTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.perform_btn, "method 'onViewClicked'");
    performBtnView = view;
    // ButterKnife's debouncing listener drops clicks that arrive too soon after the previous one,
    // so a quick double tap starts the perform chain only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WorkOrderDetailActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLicencePlateTv = null;
    target.mPreOrNextSiteNameTv = null;
    target.mScannedAmountTv = null;
    target.mScannedWeightTv = null;
    target.mWorkOrderTypeTv = null;
    target.mWorkOrderStatusTv = null;
    target.mEstimateCompleteTimeTv = null;
    target.mRoutineCarAttendanceCodeTv = null;
    target.mCarDescTv = null;

    // Removing the listener stops the button from reaching the activity after its fields have been
    // cleared.
    performBtnView.setOnClickListener(null);
    performBtnView = null;
  }
}
