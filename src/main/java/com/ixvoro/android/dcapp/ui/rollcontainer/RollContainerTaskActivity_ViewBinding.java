/*
 * Binds the task screen's tab layout and view pager onto RollContainerTaskActivity, finding both
 * required views by id. unbind() sets them back to null and throws IllegalStateException on a
 * second call, because the target reference is cleared the first time.
 */
package com.ixvoro.android.dcapp.ui.rollcontainer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.dcapp.R;
import com.google.android.material.tabs.TabLayout;

public class RollContainerTaskActivity_ViewBinding implements Unbinder {
  private RollContainerTaskActivity target;

  public RollContainerTaskActivity_ViewBinding(RollContainerTaskActivity target, View source) {
    this.target = target;

    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    RollContainerTaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabs = null;
    target.mPager = null;
  }
}
