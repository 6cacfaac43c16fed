/*
 * Binds the seal code scanner field of LoadRcCompleteConfirmDialog and routes clicks on its cancel
 * and confirm buttons to onViewClicked. It passes the clicked view, so the dialog can switch on
 * its id. unbind reverses this once: it nulls the field and detaches both listeners, and it throws
 * if called again.
 */
package com.ixvoro.android.dcapp.ui.rollcontainer;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.androidlibs.common.view.EditTextScanner;
import com.ixvoro.android.dcapp.R;

public class LoadRcCompleteConfirmDialog_ViewBinding implements Unbinder {
  private LoadRcCompleteConfirmDialog target;

  /**
   * cancelView and confirmView are held only so unbind can remove their listeners.
   */
  private View cancelView;

  private View confirmView;

  public LoadRcCompleteConfirmDialog_ViewBinding(final LoadRcCompleteConfirmDialog target, View source) {
    this.target = target;

    View view;
    target.mSealCodeScanner = Utils.findRequiredViewAsType(source, R.id.seal_code_scanner, "field 'mSealCodeScanner'", EditTextScanner.class);
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onViewClicked'");
    cancelView = view;
    // Both buttons call the same handler; the view argument v is what lets onViewClicked tell them
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoadRcCompleteConfirmDialog target = this.target;
    // Throws on a second unbind, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSealCodeScanner = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
