/*
 * Binds the seal code and roll container code scanners of RollContainerNewTaskFragment and routes
 * clicks on the new-task button to its no-argument onViewClicked. unbind may run once: it nulls
 * both scanner fields and removes the button listener, and a second call throws.
 */
package com.ixvoro.android.dcapp.ui.rollcontainer;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.androidlibs.common.view.EditTextScanner;
import com.ixvoro.android.dcapp.R;

public class RollContainerNewTaskFragment_ViewBinding implements Unbinder {
  private RollContainerNewTaskFragment target;

  /**
   * Held only so unbind can detach the new-task listener.
   */
  private View newTaskView;

  public RollContainerNewTaskFragment_ViewBinding(final RollContainerNewTaskFragment target,
      View source) {
    this.target = target;

    View view;
    target.mSealCodeScanner = Utils.findRequiredViewAsType(source, R.id.seal_code_scanner, "field 'mSealCodeScanner'", EditTextScanner.class);
    target.mRollContainerCodeScanner = Utils.findRequiredViewAsType(source, R.id.roll_container_code_scanner, "field 'mRollContainerCodeScanner'", EditTextScanner.class);
    view = Utils.findRequiredView(source, R.id.new_task_btn, "method 'onViewClicked'");
    newTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is not passed on, because the fragment's handler takes no arguments.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RollContainerNewTaskFragment target = this.target;
    // A second unbind throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSealCodeScanner = null;
    target.mRollContainerCodeScanner = null;

    newTaskView.setOnClickListener(null);
    newTaskView = null;
  }
}
