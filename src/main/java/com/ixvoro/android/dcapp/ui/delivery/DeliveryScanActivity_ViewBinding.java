/*
 * Connects DeliveryScanActivity's annotated fields to views under the given root. Each view is
 * looked up by id, checked against its expected type and written into the target. The complete
 * button also gets a click handler that forwards to onViewClicked, and unbind reverses all of
 * this.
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

public class DeliveryScanActivity_ViewBinding implements Unbinder {
  private DeliveryScanActivity target;

  /**
   * Kept so that unbind can remove the click listener from the button view.
   */
  private View completeBtnView;

  public DeliveryScanActivity_ViewBinding(final DeliveryScanActivity target, View source) {
    this.target = target;

    View view;
    target.mScanner = Utils.findRequiredViewAsType(source, R.id.scanner, "field 'mScanner'", EditTextScanner.class);
    target.mLastScanCodeView = Utils.findRequiredViewAsType(source, R.id.last_scan_code, "field 'mLastScanCodeView'", TextView.class);
    target.mScanAmountView = Utils.findRequiredViewAsType(source, R.id.scan_amount, "field 'mScanAmountView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.complete_btn, "field 'btnComplete' and method 'onViewClicked'");
    target.btnComplete = Utils.castView(view, R.id.complete_btn, "field 'btnComplete'", Button.class);
    completeBtnView = view;
    // DebouncingOnClickListener filters repeated clicks that come in quick succession before they
    // reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeliveryScanActivity target = this.target;
    // A second call to unbind throws, because the first call sets target to null.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScanner = null;
    target.mLastScanCodeView = null;
    target.mScanAmountView = null;
    target.btnComplete = null;

    completeBtnView.setOnClickListener(null);
    completeBtnView = null;
  }
}
