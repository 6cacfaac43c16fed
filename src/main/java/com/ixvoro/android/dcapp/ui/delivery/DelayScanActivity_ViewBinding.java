/*
 * Connects DelayScanActivity's fields to views found in the given source view and routes
 * complete-button clicks to onViewClicked. unbind reverses this so the activity no longer holds
 * the views. The required lookups fail when a view is missing or has another type.
 */
package com.ixvoro.android.dcapp.ui.delivery;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.androidlibs.common.view.EditTextScanner;
import com.ixvoro.android.dcapp.R;

public class DelayScanActivity_ViewBinding implements Unbinder {
  private DelayScanActivity target;

  private View completeBtnView;

  public DelayScanActivity_ViewBinding(final DelayScanActivity target, View source) {
    this.target = target;

    View view;
    target.mScanner = Utils.findRequiredViewAsType(source, R.id.scanner, "field 'mScanner'", EditTextScanner.class);
    target.mLastScanCodeView = Utils.findRequiredViewAsType(source, R.id.last_scan_code, "field 'mLastScanCodeView'", TextView.class);
    target.mScanAmountView = Utils.findRequiredViewAsType(source, R.id.scan_amount, "field 'mScanAmountView'", TextView.class);
    // Kept in completeBtnView because unbind must remove its listener. The debouncing listener
    // drops rapid repeat clicks before calling onViewClicked.
    view = Utils.findRequiredView(source, R.id.complete_btn, "field 'btnComplete' and method 'onViewClicked'");
    target.btnComplete = Utils.castView(view, R.id.complete_btn, "field 'btnComplete'", Button.class);
    completeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DelayScanActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScanner = null;
    target.mLastScanCodeView = null;
    target.mScanAmountView = null;
    target.btnComplete = null;

    completeBtnView.setOnClickListener(null);
    completeBtnView = null;

  }
}
