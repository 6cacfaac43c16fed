/*
 * Fills the view fields of a NoOrderScanActivity from a root view and clears them again. The
 * constructor looks up each view by resource id under the given source. Each lookup is required
 * and type-checked, so a missing id or a view of another class fails at bind time. unbind nulls
 * the same fields and may run only once per binding.
 */
package com.ixvoro.android.dcapp.ui.noorder;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.androidlibs.common.view.EditTextScanner;
import com.ixvoro.android.dcapp.R;

public class NoOrderScanActivity_ViewBinding implements Unbinder
{
    private NoOrderScanActivity target;

    /**
     * The quoted field name passed with each lookup is only used in the error message when that
     * view cannot be found or has the wrong type.
     */
    public NoOrderScanActivity_ViewBinding(NoOrderScanActivity target, View source)
    {
        this.target = target;

        target.mPreOrNextSiteNameTv = Utils.findRequiredViewAsType(source, R.id.pre_or_next_site_name_tv, "field 'mPreOrNextSiteNameTv'", TextView.class);
        target.mRoutineCarAttendanceCodeTv = Utils.findRequiredViewAsType(source, R.id.routine_car_attendance_code_tv, "field 'mRoutineCarAttendanceCodeTv'", TextView.class);
        target.mWoScannedAmountPanel = Utils.findRequiredViewAsType(source, R.id.wo_scanned_amount_panel, "field 'mWoScannedAmountPanel'", LinearLayout.class);
        target.mWoScannedAmountTv = Utils.findRequiredViewAsType(source, R.id.wo_scanned_amount_tv, "field 'mWoScannedAmountTv'", TextView.class);
        target.mScanner = Utils.findRequiredViewAsType(source, R.id.scanner, "field 'mScanner'", EditTextScanner.class);
        target.mLastScanSubOrderCodeTv = Utils.findRequiredViewAsType(source, R.id.last_scan_sub_order_code_tv, "field 'mLastScanSubOrderCodeTv'", TextView.class);
        target.mTsoSuborderAmountTv = Utils.findRequiredViewAsType(source, R.id.tso_suborder_amount_tv, "field 'mTsoSuborderAmountTv'", TextView.class);
        target.mTsoScannedAmountTv = Utils.findRequiredViewAsType(source, R.id.tso_scanned_amount_tv, "field 'mTsoScannedAmountTv'", TextView.class);
        // This field is bound to the submit id, not an id named after the field, so a layout
        // change must keep that id.
        target.btnComplete = Utils.findRequiredViewAsType(source, R.id.submit, "field 'btnComplete'", Button.class);
        target.btnDetail = Utils.findRequiredViewAsType(source, R.id.btnDetail, "field 'btnDetail'", Button.class);
    }

    @Override
    public void unbind()
    {
        NoOrderScanActivity target = this.target;
        // A second unbind call reaches here with target already null and throws rather than
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops the activity's references to its views, so a field added
        // to the constructor needs a matching line here.
        target.mPreOrNextSiteNameTv = null;
        target.mRoutineCarAttendanceCodeTv = null;
        target.mWoScannedAmountPanel = null;
        target.mWoScannedAmountTv = null;
        target.mScanner = null;
        target.mLastScanSubOrderCodeTv = null;
        target.mTsoSuborderAmountTv = null;
        target.mTsoScannedAmountTv = null;
        target.btnComplete = null;
        target.btnDetail = null;
    }
}
