/*
 * Wires the load and unload buttons of RollContainerMenuActivity to its onViewClicked method
 * through debounced listeners. It passes the clicked view, so one handler serves both buttons. No
 * fields of the activity are assigned, so unbind only detaches the two listeners, and a second
 * unbind throws.
 */
package com.ixvoro.android.dcapp.ui.rollcontainer;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.dcapp.R;

public class RollContainerMenuActivity_ViewBinding implements Unbinder {
  private RollContainerMenuActivity target;

  /**
   * loadView and unloadView are kept only so unbind can remove their listeners.
   */
  private View loadView;

  private View unloadView;

  public RollContainerMenuActivity_ViewBinding(final RollContainerMenuActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.load_roll_container_btn, "method 'onViewClicked'");
    loadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unload_roll_container_btn, "method 'onViewClicked'");
    unloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    loadView.setOnClickListener(null);
    loadView = null;
    unloadView.setOnClickListener(null);
    unloadView = null;
  }
}
