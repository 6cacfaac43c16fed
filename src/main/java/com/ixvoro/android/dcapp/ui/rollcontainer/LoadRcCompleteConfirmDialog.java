/*
 * Dialog that asks the user to scan a seal code and accepts it only when the code is well formed
 * and equals the code the dialog was created with. newInstance stores the expected code in the
 * arguments, onCreate reads it back, and onCreateView binds the scanner field and the two buttons.
 * On confirm, submitSeal checks the scanned text. On success it notifies the host through
 * OnConfirmListener and dismisses; on failure it sets an error on the scanner and stays open. The
 * host activity must implement OnConfirmListener, or onAttach throws.
 */
package com.ixvoro.android.dcapp.ui.rollcontainer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixvoro.android.androidlibs.common.view.EditTextScanner;
import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.helper.RequestHelper;
import com.ixvoro.android.dcapp.helper.ScanCodeValidator;

public class LoadRcCompleteConfirmDialog extends DialogFragment {
    /**
     * Argument key under which newInstance stores the expected seal code and from which onCreate
     * reads it.
     */
    private static final String ARG_ORIGIN_SEAL_CODE = "ARG_ORIGIN_SEAL_CODE";

    public interface OnConfirmListener {
        void onSealConfirmed();
    }

    /**
     * The host activity, set in onAttach and cleared in onDetach; submitSeal calls it without a
     * null check.
     */
    private OnConfirmListener listener;

    /**
     * Expected seal code from the arguments; it stays null when no arguments were set, and then no
     * scanned code can equal it.
     */
    private String sealCode;
    private Unbinder unbinder;

    @BindView(R.id.seal_code_scanner)
    EditTextScanner mSealCodeScanner;

    public LoadRcCompleteConfirmDialog() {

    }

    /**
     * Use this factory rather than the constructor, so the expected code travels in the arguments
     * bundle that the fragment keeps across re-creation.
     */
    public static LoadRcCompleteConfirmDialog newInstance(String sealCode) {
        LoadRcCompleteConfirmDialog fragment = new LoadRcCompleteConfirmDialog();
        Bundle args = new Bundle();
        args.putString(ARG_ORIGIN_SEAL_CODE, sealCode);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick({
            R.id.cancel_btn,
            R.id.confirm_btn
    })
    public void onViewClicked(View view) {
        // Cancel only dismisses; confirm closes the dialog only if the checks in submitSeal pass.
        switch (view.getId()) {
            case R.id.cancel_btn:
                getDialog().dismiss();
                break;
            case R.id.confirm_btn:
                submitSeal();
                break;
        }
    }

    private void submitSeal() {
        // The checks run in order and the first failure sets its message on the scanner and
        // returns, so a malformed code is reported before a mismatch.
        String sealCode = RequestHelper.getTextValue(mSealCodeScanner);
        // 有效性检查
        if (!ScanCodeValidator.isFqCode(sealCode)) {
            mSealCodeScanner.setError(getString(R.string.seal_code_invalid));
            return;
        }
        // 和任务单的封签编号相同
        if (!sealCode.equals(this.sealCode)) {
            mSealCodeScanner.setError("封签编号和任务封签编号不同");
            return;
        }
        // The listener is called before dismissing, so the host reacts while the dialog is still
        // showing.
        listener.onSealConfirmed();
        getDialog().dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any context that is not an OnConfirmListener fails at once with a
        // RuntimeException.
        if (context instanceof OnConfirmListener) {
            listener = (OnConfirmListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sealCode = getArguments().getString(ARG_ORIGIN_SEAL_CODE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_roll_container_complete_confirm, container, false);
        // Keeps the Unbinder so onDestroy can clear the bound scanner and the button listeners.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the title of the dialog window this fragment runs in; getDialog returns null when
        // the fragment is not shown as a dialog.
        getDialog().setTitle("报竣确认");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference taken in onAttach.
        listener = null;
    }


}
