/*
 * Binds the two text views of one scanned-record list row, the sub-code and the scan time, onto
 * its view holder. unbind() nulls both fields, and a second unbind() throws IllegalStateException
 * because the target reference is already gone.
 */
package com.ixvoro.android.dcapp.ui.rollcontainer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.dcapp.R;

public class RollContainerScannedActivity$MyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RollContainerScannedActivity.MyAdapter.ViewHolder target;

  public RollContainerScannedActivity$MyAdapter$ViewHolder_ViewBinding(
      RollContainerScannedActivity.MyAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mSubOrderCodeView = Utils.findRequiredViewAsType(source, R.id.sub_order_code_view, "field 'mSubOrderCodeView'", TextView.class);
    target.mScanTimeView = Utils.findRequiredViewAsType(source, R.id.scan_time_view, "field 'mScanTimeView'", TextView.class);
  }

  @Override
  public void unbind() {
    RollContainerScannedActivity.MyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubOrderCodeView = null;
    target.mScanTimeView = null;
  }
}
