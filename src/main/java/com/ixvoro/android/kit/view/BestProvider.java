/*
 * Initializes the BaseUtil singleton with the provider's context, then runs normal FileProvider
 * setup.
 */
package com.ixvoro.android.kit.view;

import androidx.core.content.FileProvider;

import app.util2.BaseUtil;

public class BestProvider extends FileProvider {
  @Override
  public boolean onCreate() {
    BaseUtil.init(getContext());
    return super.onCreate();
  }
}
