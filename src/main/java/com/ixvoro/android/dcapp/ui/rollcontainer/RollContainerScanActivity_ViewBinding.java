/*
 * Binds RollContainerScanActivity's four display views and three buttons from its layout. The
 * three buttons share one debounced click handler that forwards to the activity's onViewClicked(),
 * which tells them apart by view id. The constructor records each clickable view so unbind() can
 * detach its listener. unbind() clears the target's fields and each button's listener, then drops
 * the stored views.
 */
package com.ixvoro.android.dcapp.ui.rollcontainer;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.androidlibs.common.view.EditTextScanner;
import com.ixvoro.android.dcapp.R;

public class RollContainerScanActivity_ViewBinding implements Unbinder {
  private RollContainerScanActivity target;

  private View bunchButton;

  private View completeButton;

  private View scannedButton;

  public RollContainerScanActivity_ViewBinding(final RollContainerScanActivity target,
      View source) {
    this.target = target;

    View view;
    target.mNextStationView = Utils.findRequiredViewAsType(source, R.id.next_station, "field 'mNextStationView'", TextView.class);
    target.mSealCodeView = Utils.findRequiredViewAsType(source, R.id.seal_code_view, "field 'mSealCodeView'", TextView.class);
    target.mScanner = Utils.findRequiredViewAsType(source, R.id.scanner, "field 'mScanner'", EditTextScanner.class);
    target.mLastScanCodeView = Utils.findRequiredViewAsType(source, R.id.last_scan_code_view, "field 'mLastScanCodeView'", TextView.class);
    // This id backs both the btnBunching field and a click binding, so the view is found once and
    // then cast to Button.
    view = Utils.findRequiredView(source, R.id.bunch_or_undo_btn, "field 'btnBunching' and method 'onViewClicked'");
    target.btnBunching = Utils.castView(view, R.id.bunch_or_undo_btn, "field 'btnBunching'", Button.class);
    bunchButton = view;
    // DebouncingOnClickListener drops clicks that come too close together, so fast taps on the
    // same button do not run onViewClicked() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // No field holds the complete and scanned buttons; they are kept only in this binding so their
    // listeners can be removed.
    view = Utils.findRequiredView(source, R.id.complete_btn, "method 'onViewClicked'");
    completeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scanned_btn, "method 'onViewClicked'");
    scannedButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RollContainerScanActivity target = this.target;
    // A second call finds target already null and throws, so bindings are cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNextStationView = null;
    target.mSealCodeView = null;
    target.mScanner = null;
    target.mLastScanCodeView = null;
    target.btnBunching = null;

    // Listeners are removed because each one holds the activity as target; the stored views are
    // then dropped.
    bunchButton.setOnClickListener(null);
    bunchButton = null;
    completeButton.setOnClickListener(null);
    completeButton = null;
    scannedButton.setOnClickListener(null);
    scannedButton = null;
  }
}
