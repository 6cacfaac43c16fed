/*
 * View binder for the wrong-direction dialog. It assigns the checkbox and both buttons from the
 * source view and sets them back to null on unbind.
 */
package com.ixvoro.android.dcapp.app.widget;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.dcapp.R;

public class WrongDirectionAlertDialog_ViewBinding implements Unbinder {
  private WrongDirectionAlertDialog target;

  public WrongDirectionAlertDialog_ViewBinding(WrongDirectionAlertDialog target, View source) {
    this.target = target;

    // Fails if the source has no view with that id or the view is not the expected type, naming
    // the field in the error.
    target.mIgnoreCheckBox = Utils.findRequiredViewAsType(source, R.id.dialog_wrong_direction_alert_check_box_ignore, "field 'mIgnoreCheckBox'", CheckBox.class);
    target.mConfirmButton = Utils.findRequiredViewAsType(source, R.id.dialog_wrong_direction_alert_button_confirm, "field 'mConfirmButton'", Button.class);
    target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.dialog_wrong_direction_alert_button_cancel, "field 'mCancelButton'", Button.class);
  }

  @Override
  public void unbind() {
    WrongDirectionAlertDialog target = this.target;
    // Unbinding twice throws, because the first call clears the target before resetting the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIgnoreCheckBox = null;
    target.mConfirmButton = null;
    target.mCancelButton = null;
  }
}
