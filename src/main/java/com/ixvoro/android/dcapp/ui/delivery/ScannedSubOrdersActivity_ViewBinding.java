/*
 * Binds the list view of ScannedSubOrdersActivity by id, with a type check. On unbind it clears
 * that field and the target reference, and a second unbind throws.
 */
package com.ixvoro.android.dcapp.ui.delivery;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.dcapp.R;

public class ScannedSubOrdersActivity_ViewBinding implements Unbinder {
  private ScannedSubOrdersActivity target;

  public ScannedSubOrdersActivity_ViewBinding(ScannedSubOrdersActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    ScannedSubOrdersActivity target = this.target;
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
