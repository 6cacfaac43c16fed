/*
 * Binds the list row holder's three TextViews: the constructor finds each required view by id in
 * the row and assigns it to the holder, and unbind drops the holder reference and nulls those
 * fields.
 */
package com.ixvoro.android.dcapp.ui.noorder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.dcapp.R;

public class  SoJiaoInfoInputActivity$ListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SoJiaoInfoInputActivity.ListAdapter.ViewHolder target;

  public SoJiaoInfoInputActivity$ListAdapter$ViewHolder_ViewBinding(SoJiaoInfoInputActivity.ListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mSiteNameView = Utils.findRequiredViewAsType(source, R.id.pre_or_next_site_name_tv, "field 'mSiteNameView'", TextView.class);
    target.mCreateTimeView = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'mCreateTimeView'", TextView.class);
    target.mVehicleCodeView = Utils.findRequiredViewAsType(source, R.id.routine_car_attendance_code_tv, "field 'mVehicleCodeView'", TextView.class);
  }

  @Override
  public void unbind() {
    SoJiaoInfoInputActivity.ListAdapter.ViewHolder target = this.target;
    // A second call to unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSiteNameView = null;
    target.mCreateTimeView = null;
    target.mVehicleCodeView = null;
  }
}
