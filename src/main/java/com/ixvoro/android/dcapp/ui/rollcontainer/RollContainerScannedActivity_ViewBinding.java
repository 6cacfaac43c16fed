/*
 * Binds the scanned-records screen's list view onto its activity and clears it again. unbind()
 * nulls that field and throws if called twice.
 */
package com.ixvoro.android.dcapp.ui.rollcontainer;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.dcapp.R;

public class RollContainerScannedActivity_ViewBinding implements Unbinder {
  private RollContainerScannedActivity target;

  public RollContainerScannedActivity_ViewBinding(RollContainerScannedActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    RollContainerScannedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
