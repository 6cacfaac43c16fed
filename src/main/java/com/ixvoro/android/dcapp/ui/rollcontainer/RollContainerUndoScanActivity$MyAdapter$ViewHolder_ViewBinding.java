/*
 * Fills the two TextView fields of an adapter row holder from a row view, and clears them again on
 * unbind. Each lookup is required, so a row layout missing either id throws while binding. Unbind
 * works once; a second call throws IllegalStateException because target was already set to null.
 */
package com.ixvoro.android.dcapp.ui.rollcontainer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.dcapp.R;

public class RollContainerUndoScanActivity$MyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RollContainerUndoScanActivity.MyAdapter.ViewHolder target;

  public RollContainerUndoScanActivity$MyAdapter$ViewHolder_ViewBinding(RollContainerUndoScanActivity.MyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mSubOrderCodeView = Utils.findRequiredViewAsType(source, R.id.sub_order_code_view, "field 'mSubOrderCodeView'", TextView.class);
    target.mScanTimeView = Utils.findRequiredViewAsType(source, R.id.scan_time_view, "field 'mScanTimeView'", TextView.class);
  }

  @Override
  public void unbind() {
    RollContainerUndoScanActivity.MyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubOrderCodeView = null;
    target.mScanTimeView = null;
  }
}
