/*
 * Looks up the screen's list view and empty text view by id into the activity's fields, and clears
 * both on unbind.
 */
package com.ixvoro.android.dcapp.ui.workorder;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.dcapp.R;

public class WorkOrdersActivity_ViewBinding implements Unbinder {
    private WorkOrdersActivity target;

    public WorkOrdersActivity_ViewBinding(WorkOrdersActivity target, View source) {
        this.target = target;

        // A missing or mistyped view throws, and the message names the field.
        target.mWorkOrderListView = Utils.findRequiredViewAsType(source, R.id.work_order_list_view, "field 'mWorkOrderListView'", ListView.class);
        target.mListEmptyTv = Utils.findRequiredViewAsType(source, R.id.list_empty_tv, "field 'mListEmptyTv'", TextView.class);
    }

    @Override
    public void unbind() {
        WorkOrdersActivity target = this.target;
        // Unbinding twice fails here, since the first call sets the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWorkOrderListView = null;
        target.mListEmptyTv = null;
    }
}
