/*
 * Binds the three text views of one pending-work-order row from a recycled row view onto the
 * adapter's ViewHolder, and clears those references again on unbind.
 */
package com.ixvoro.android.dcapp.ui.noorder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.dcapp.R;

/**
 * ButterKnife.bind(this, view) in the ViewHolder constructor creates this binding. The
 * required-view lookups throw if the row layout lacks one of these ids.
 */
public class NoOrderInfoInputActivity$ListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private NoOrderInfoInputActivity.ListAdapter.ViewHolder target;

    public NoOrderInfoInputActivity$ListAdapter$ViewHolder_ViewBinding(NoOrderInfoInputActivity.ListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mSiteNameView = Utils.findRequiredViewAsType(source, R.id.pre_or_next_site_name_tv, "field 'mSiteNameView'", TextView.class);
        target.mCreateTimeView = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'mCreateTimeView'", TextView.class);
        target.mVehicleCodeView = Utils.findRequiredViewAsType(source, R.id.routine_car_attendance_code_tv, "field 'mVehicleCodeView'", TextView.class);
    }

    @Override
    public void unbind() {
        NoOrderInfoInputActivity.ListAdapter.ViewHolder target = this.target;
        // A second unbind call fails here instead of silently doing nothing, because target was
        // set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSiteNameView = null;
        target.mCreateTimeView = null;
        target.mVehicleCodeView = null;
    }
}
