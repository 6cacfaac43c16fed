/*
 * Binds the toolbar field and routes clicks on the site entry and the upload entry to
 * onViewClicked, which tells them apart by view id. Both click listeners are debounced. Both views
 * are kept so unbind can detach their listeners, and a second unbind throws IllegalStateException.
 */
package com.ixvoro.android.dcapp.ui.setting;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.dcapp.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View viewSite;

  private View viewUploadLocalData;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tvSite, "method 'onViewClicked'");
    viewSite = view;
    // DebouncingOnClickListener drops clicks that follow too closely, before onViewClicked runs
    // its own rapid-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_local_data_tv, "method 'onViewClicked'");
    viewUploadLocalData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;

    // Removing the listeners stops clicks from reaching the cleared activity.
    viewSite.setOnClickListener(null);
    viewSite = null;
    viewUploadLocalData.setOnClickListener(null);
    viewUploadLocalData = null;
  }
}
