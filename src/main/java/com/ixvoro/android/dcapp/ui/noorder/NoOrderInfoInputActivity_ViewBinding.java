/*
 * Binds the activity's five views and routes clicks on the start view to onClickForStart through
 * ButterKnife's debouncing listener. unbind nulls those fields and detaches the click listener.
 */
package com.ixvoro.android.dcapp.ui.noorder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.androidlibs.common.view.EditTextScanner;
import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.app.widget.ExpandedListView;
import com.ixvoro.android.v5.v5comm.Views.AutoCompleteTextViewScanner;

public class NoOrderInfoInputActivity_ViewBinding implements Unbinder {
    private NoOrderInfoInputActivity target;

    /**
     * Kept so unbind can remove the click listener from the same view.
     */
    private View startButton;

    public NoOrderInfoInputActivity_ViewBinding(final NoOrderInfoInputActivity target, View source) {
        this.target = target;

        target.mTaskTypeView = Utils.findRequiredViewAsType(source, R.id.task_type, "field 'mTaskTypeView'", TextView.class);
        target.mSiteCodeInputView = Utils.findRequiredViewAsType(source, R.id.site_code_input, "field 'mSiteCodeInputView'", AutoCompleteTextViewScanner.class);
        target.etCarNumber = Utils.findRequiredViewAsType(source, R.id.dialog_cargo_selector_cargo_number, "field 'etCarNumber'", EditTextScanner.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ExpandedListView.class);
        target.mListTitleView = Utils.findRequiredViewAsType(source, R.id.list_title, "field 'mListTitleView'", TextView.class);
        // Lookups throw if the layout lacks any required id, so a layout change that drops one
        // fails at bind time.
        View view = Utils.findRequiredView(source, R.id.start, "method 'onClickForStart'");
        startButton = view;
        // The debouncing listener drops further clicks that arrive in quick succession, which
        // limits repeated start requests from a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickForStart();
            }
        });
    }

    @Override
    public void unbind() {
        NoOrderInfoInputActivity target = this.target;
        // A second unbind call fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTaskTypeView = null;
        target.mSiteCodeInputView = null;
        target.etCarNumber = null;
        target.mListView = null;
        target.mListTitleView = null;

        // The listener is cleared so the view no longer refers to this binding or the activity it
        // calls.
        startButton.setOnClickListener(null);
        startButton = null;
    }
}
