/*
 * Wraps a dialog around a BaseDialogFragment. It sends key presses, back presses, home-as-up taps
 * and menu selections to that fragment, and copies titles onto the support action bar when one
 * exists.
 */
package com.ixvoro.android.kit.view;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDialog;

public class AppDialog extends AppCompatDialog implements DialogInterface.OnKeyListener {

  private BaseDialogFragment owner;

  public AppDialog(BaseDialogFragment owner) {
    // Takes both the context and the theme from the owner, so the owner must already be attached
    // when onCreateDialog builds this.
    super(owner.getContext(), owner.getTheme());
    this.owner = owner;
    setOnKeyListener(this);
  }

  public void setHomeAsUpEnabled(boolean display) {
    ActionBar supportActionBar = getSupportActionBar();
    if (supportActionBar != null) {
      supportActionBar.setDisplayHomeAsUpEnabled(display);
    }
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // Only ACTION_DOWN is handled, so each press reaches the fragment once and its release does
    // not. Returning false leaves the dialog's default handling in place, such as cancelling on
    // back.
    if (owner != null && event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        return owner.handleBackPressed();
      } else {
        return owner.onKeyEvent(keyCode, event);
      }
    }
    return false;
  }

  @Override
  public boolean onMenuItemSelected(int featureId, MenuItem item) {
    ActionBar supportActionBar = getSupportActionBar();
    // The home item counts as back only while DISPLAY_HOME_AS_UP is set. If the fragment does not
    // consume it, the dialog closes through closeSafely. The tap is reported as handled either
    // way.
    if (item.getItemId() == android.R.id.home && supportActionBar != null && (supportActionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
      if (owner != null && !owner.handleBackPressed()) {
        owner.closeSafely();
      }
      return true;
    }

    // Other items go to the fragment only when an action bar exists. Otherwise they fall through
    // to the default dialog handling.
    if (supportActionBar != null) {
      if (owner != null && owner.onOptionsItemSelected(item)) {
        return true;
      }
    }

    return super.onMenuItemSelected(featureId, item);
  }

  @Override
  public void setTitle(int titleId) {
    super.setTitle(titleId);
    ActionBar supportActionBar = getSupportActionBar();
    if (supportActionBar != null) {
      supportActionBar.setTitle(titleId);
    }
  }

  @Override
  public void setTitle(CharSequence title) {
    super.setTitle(title);
    ActionBar supportActionBar = getSupportActionBar();
    if (supportActionBar != null) {
      supportActionBar.setTitle(title);
    }
  }
}
