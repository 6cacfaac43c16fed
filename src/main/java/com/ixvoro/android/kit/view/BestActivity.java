/*
 * Hosts a BaseDialogFragment as a full-screen activity. It looks the fragment up through the
 * intent's UUID extra and falls back to LogFragment, finishing at once if neither is found. It
 * forwards back presses, key presses, new intents and activity results to that delegate. It also
 * keeps the locale chosen in attachBaseContext when a configuration override is applied.
 */
package com.ixvoro.android.kit.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.util2.BaseUtil;
import com.ixvoro.android.kit.view.log.LogFragment;

import java.util.Locale;

public class BestActivity extends AppCompatActivity {

  private BaseDialogFragment delegate;

  @Nullable
  protected BaseDialogFragment findDelegate() {
    return BaseDialogFragment.fromActivity(this);
  }

  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }

  @Override
  public void onBackPressed() {
    if (delegate == null || !delegate.handleBackPressed()) {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The delegate must be known before super.onCreate, because attachActivity sets the theme that
    // the window is built with.
    delegate = findDelegate();
    if (delegate == null) {
      delegate = LogFragment.fromActivity(this);
    }
    if (delegate == null) {
      // super.onCreate still runs before finish, since an activity that skips it fails with an
      // exception.
      super.onCreate(savedInstanceState);
      finish();
    } else {
      delegate.attachActivity(this);
      super.onCreate(savedInstanceState);
      // Runs after super.onCreate, when the fragment manager is ready, and places the fragment as
      // the root content.
      delegate.attachToActivity(this);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The delegate sees every key first. Only keys it does not consume reach the default handling,
    // so back still arrives through onBackPressed.
    if ((delegate != null && delegate.onKeyEvent(keyCode, event)) ) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (delegate != null) {
      delegate.onNewIntentReceived(intent);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (delegate != null) {
      // Passing results on lets the fragment match the request code to a callback stored by
      // startActivityForCallback.
      delegate.onActivityResult(requestCode, resultCode,data);
    }
  }

  @Override
  public void applyOverrideConfiguration(Configuration overrideConfiguration) {
    // Either copies the locales of the base context, which attachBaseContext has already wrapped,
    // or copies its single locale, so the override does not drop the locale the base context set.
    // The locale list exists from API 24 on, so older devices always copy the single locale.
    if (overrideConfiguration != null) {
      Configuration baseConfig = getBaseContext().getResources().getConfiguration();
      if (BaseUtil.getInstance().getSettings().isUseSystemLocale() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        overrideConfiguration.setLocales(baseConfig.getLocales());
      } else {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
          Locale locale = baseConfig.locale;
          // The locale is cloned so the override does not share one Locale instance with the base
          // configuration.
          overrideConfiguration.setLocale(locale != null ? (Locale) locale.clone() : null);
        } else {
          Locale locale = baseConfig.locale;
          overrideConfiguration.locale = locale != null ? (Locale) locale.clone() : null;
        }


      }
    }

    super.applyOverrideConfiguration(overrideConfiguration);
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wraps the new base context with the locale helper before anything reads resources, which the
    // override above relies on.
    super.attachBaseContext(BaseUtil.getInstance().getLocaleHelper().applySystemLocale(newBase));
  }
}
