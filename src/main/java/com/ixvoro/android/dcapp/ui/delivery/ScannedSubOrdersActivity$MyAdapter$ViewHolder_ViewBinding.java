/*
 * Binds the sub order code and scan time text views of one list row into its ViewHolder, failing
 * if either view is missing or of the wrong type. unbind clears both fields and may run only once.
 */
package com.ixvoro.android.dcapp.ui.delivery;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.dcapp.R;

public class ScannedSubOrdersActivity$MyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ScannedSubOrdersActivity.MyAdapter.ViewHolder target;

  public ScannedSubOrdersActivity$MyAdapter$ViewHolder_ViewBinding(ScannedSubOrdersActivity.MyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mSubOrderCodeView = Utils.findRequiredViewAsType(source, R.id.sub_order_code_view, "field 'mSubOrderCodeView'", TextView.class);
    target.mScanTimeView = Utils.findRequiredViewAsType(source, R.id.scan_time_view, "field 'mScanTimeView'", TextView.class);
  }

  @Override
  public void unbind() {
    ScannedSubOrdersActivity.MyAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because the first call drops the target reference.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubOrderCodeView = null;
    target.mScanTimeView = null;
  }
}
