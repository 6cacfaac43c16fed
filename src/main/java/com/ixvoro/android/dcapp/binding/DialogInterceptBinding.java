/*
 * Inflates dialog_intercept without a parent and binds its title, message, order-code row and
 * text, checkbox and confirm button once, in the private constructor. Callers then read the views
 * as final fields. inflate is the only way to build one, and the caller must attach getRootView
 * itself.
 */
package com.ixvoro.android.dcapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvoro.android.dcapp.R;

/**
 * Views of layout dialog_intercept, used by ConfirmDialog.
 */
public class DialogInterceptBinding {
    private final View rootView;
    public final TextView tvTitle;
    public final TextView tvMessage;
    public final View llOrderCode;
    public final TextView tvOrderCode;
    public final CheckBox cbNotNotify;
    public final Button btnConfirm;

    /**
     * findViewById leaves a field null when the layout has no view with that id.
     */
    private DialogInterceptBinding(View rootView) {
        this.rootView = rootView;
        tvTitle = rootView.findViewById(R.id.tvTitle);
        tvMessage = rootView.findViewById(R.id.tvMessage);
        llOrderCode = rootView.findViewById(R.id.llOrderCode);
        tvOrderCode = rootView.findViewById(R.id.tvOrderCode);
        cbNotNotify = rootView.findViewById(R.id.cbNotNotify);
        btnConfirm = rootView.findViewById(R.id.btnConfirm);
    }

    public static DialogInterceptBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes from the XML are not applied until the
        // view is placed in a container.
        return new DialogInterceptBinding(inflater.inflate(R.layout.dialog_intercept, null, false));
    }

    public View getRootView() {
        return rootView;
    }
}
