/*
 * View binder for the send-hub direction dialog. It fills the dialog's four view fields from the
 * source view and clears them again on unbind.
 */
package com.ixvoro.android.dcapp.app.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.dcapp.R;

public class SendHubDirectionAlertDialog_ViewBinding implements Unbinder {
  private SendHubDirectionAlertDialog target;

  public SendHubDirectionAlertDialog_ViewBinding(SendHubDirectionAlertDialog target, View source) {
    this.target = target;

    // Each lookup requires a view with that id and of that type in source. The quoted field name
    // is used in the error when one is missing.
    target.mMessageView = Utils.findRequiredViewAsType(source, R.id.dialog_send_hub_direction_alert_message, "field 'mMessageView'", TextView.class);
    target.mTipView = Utils.findRequiredViewAsType(source, R.id.dialog_send_hub_direction_alert_tip, "field 'mTipView'", TextView.class);
    target.mConfirmButton = Utils.findRequiredViewAsType(source, R.id.dialog_send_hub_direction_alert_button_confirm, "field 'mConfirmButton'", Button.class);
    target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.dialog_send_hub_direction_alert_button_cancel, "field 'mCancelButton'", Button.class);
  }

  @Override
  public void unbind() {
    SendHubDirectionAlertDialog target = this.target;
    // A second unbind throws, because the target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the reference to the dialog before clearing its fields, so the binder no longer keeps
    // the dialog reachable.
    this.target = null;

    target.mMessageView = null;
    target.mTipView = null;
    target.mConfirmButton = null;
    target.mCancelButton = null;
  }
}
