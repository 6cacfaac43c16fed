/*
 * Shows a two-button alert that asks the user to confirm the completion report. When the positive
 * button is pressed, it calls onConfirm on the hosting context. The host must implement
 * ConfirmListener: onAttach captures it and onDetach drops it, so the listener is only set while
 * the fragment is attached.
 */
package com.ixvoro.android.dcapp.ui.rollcontainer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * 报竣二次确认弹窗
 */
public class ReportConfirmDialogFragment extends DialogFragment {

    public static ReportConfirmDialogFragment newInstance() {
        return new ReportConfirmDialogFragment();
    }

    private ConfirmListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ConfirmListener fails at attach time with a
        // RuntimeException, instead of failing later on a click.
        if (context instanceof ConfirmListener) {
            listener = (ConfirmListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("报竣确认")
                .setMessage("是否确定报竣？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to its host after detaching.
        listener = null;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
