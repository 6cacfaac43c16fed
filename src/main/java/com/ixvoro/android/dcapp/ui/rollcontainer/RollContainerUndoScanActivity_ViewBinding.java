/*
 * Fills the activity's scanner and list fields from its root view, and sets them to null on
 * unbind. Both lookups are required, so a layout missing either id throws during binding. Calling
 * unbind a second time throws IllegalStateException.
 */
package com.ixvoro.android.dcapp.ui.rollcontainer;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.androidlibs.common.view.EditTextScanner;
import com.ixvoro.android.dcapp.R;

public class RollContainerUndoScanActivity_ViewBinding implements Unbinder {
  private RollContainerUndoScanActivity target;

  public RollContainerUndoScanActivity_ViewBinding(RollContainerUndoScanActivity target,
      View source) {
    this.target = target;

    target.mScanner = Utils.findRequiredViewAsType(source, R.id.scanner, "field 'mScanner'", EditTextScanner.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    RollContainerUndoScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScanner = null;
    target.mListView = null;
  }
}
