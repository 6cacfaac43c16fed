/*
 * Fills the three text fields of a RollContainerProcessingTasksFragment row holder from the row
 * view: seal code, create time and roll container code. It sets no listeners, so unbind only nulls
 * those fields, once; a second unbind throws.
 */
package com.ixvoro.android.dcapp.ui.rollcontainer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.dcapp.R;

public class RollContainerProcessingTasksFragment$MyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RollContainerProcessingTasksFragment.MyAdapter.ViewHolder target;

  public RollContainerProcessingTasksFragment$MyAdapter$ViewHolder_ViewBinding(RollContainerProcessingTasksFragment.MyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each id must exist in the row layout and be a TextView, or the lookup throws while the row
    // holder is being built.
    target.mSealCodeView = Utils.findRequiredViewAsType(source, R.id.seal_code_view, "field 'mSealCodeView'", TextView.class);
    target.mCreateTimeView = Utils.findRequiredViewAsType(source, R.id.create_time_view, "field 'mCreateTimeView'", TextView.class);
    target.mRollContainerCodeView = Utils.findRequiredViewAsType(source, R.id.roll_container_code_view, "field 'mRollContainerCodeView'", TextView.class);
  }

  @Override
  public void unbind() {
    RollContainerProcessingTasksFragment.MyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSealCodeView = null;
    target.mCreateTimeView = null;
    target.mRollContainerCodeView = null;
  }
}
