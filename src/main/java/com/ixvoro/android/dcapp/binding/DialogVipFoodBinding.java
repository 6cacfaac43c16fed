/*
 * Inflates dialog_vip_food without a parent and binds its message text, checkbox, and confirm and
 * cancel buttons once, in the private constructor. inflate is the only factory, and the caller
 * attaches getRootView itself.
 */
package com.ixvoro.android.dcapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvoro.android.dcapp.R;

/**
 * Views of layout dialog_vip_food, used by VipFoodDialog.
 */
public class DialogVipFoodBinding {
    private final View rootView;
    public final TextView tvMessage;
    public final CheckBox cbNotNotify;
    public final Button btnConfirm;
    public final Button btnCancel;

    /**
     * Any id missing from the layout leaves the matching field null.
     */
    private DialogVipFoodBinding(View rootView) {
        this.rootView = rootView;
        tvMessage = rootView.findViewById(R.id.tvMessage);
        cbNotNotify = rootView.findViewById(R.id.cbNotNotify);
        btnConfirm = rootView.findViewById(R.id.btnConfirm);
        btnCancel = rootView.findViewById(R.id.btnCancel);
    }

    public static DialogVipFoodBinding inflate(LayoutInflater inflater) {
        return new DialogVipFoodBinding(inflater.inflate(R.layout.dialog_vip_food, null, false));
    }

    public View getRootView() {
        return rootView;
    }
}
