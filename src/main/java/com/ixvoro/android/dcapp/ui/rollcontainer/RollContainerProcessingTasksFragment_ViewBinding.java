/*
 * Binds the processing-tasks fragment's list view and its empty-state view from an inflated
 * layout, and releases them again. The constructor fills both fields on the target, and unbind()
 * sets them back to null.
 */
package com.ixvoro.android.dcapp.ui.rollcontainer;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.dcapp.R;

public class RollContainerProcessingTasksFragment_ViewBinding implements Unbinder {
  private RollContainerProcessingTasksFragment target;

  public RollContainerProcessingTasksFragment_ViewBinding(
      RollContainerProcessingTasksFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
  }

  @Override
  public void unbind() {
    RollContainerProcessingTasksFragment target = this.target;
    // A second unbind() on the same binding finds target already null and throws, so each binding
    // can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mEmptyView = null;
  }
}
