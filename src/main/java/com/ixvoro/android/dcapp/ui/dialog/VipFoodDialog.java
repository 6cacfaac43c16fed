/*
 * Shows a non-cancelable dialog with a message, an optional do-not-notify checkbox, and confirm
 * and cancel buttons. The chained setters store values that onCreate applies, so they must be set
 * before the first show. Each button passes the checkbox state to its own callback and then
 * dismisses, and onStart sizes the window to 80% of the screen width.
 */
package com.ixvoro.android.dcapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.binding.DialogVipFoodBinding;
import com.ixvoro.android.dcapp.callback.Callback;

public class VipFoodDialog extends Dialog {

    private DialogVipFoodBinding binding;
    private String message;
    private String notNotifyText;
    private Callback<Boolean> confirmCallback;
    private Callback<Boolean> cancelCallback;
    private OnDismissListener dismissListener;

    public VipFoodDialog(Context context) {
        super(context, R.style.BestDialog);
    }

    /**
     * A null or empty message keeps the layout's text. The checkbox is shown only when its label
     * is given, but either button still reads its checked state.
     */
    private void populateViews() {
        if (!TextUtils.isEmpty(message)) {
            binding.tvMessage.setText(message);
        }
        if (!TextUtils.isEmpty(notNotifyText)) {
            binding.cbNotNotify.setVisibility(View.VISIBLE);
            binding.cbNotNotify.setText(notNotifyText);
        }
        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so any dismiss listener fires after it.
                if (confirmCallback != null) {
                    confirmCallback.onResult(binding.cbNotNotify.isChecked());
                }
                dismiss();
            }
        });
        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no cancel callback set, the button only closes the dialog.
                if (cancelCallback != null) {
                    cancelCallback.onResult(binding.cbNotNotify.isChecked());
                }
                dismiss();
            }
        });
    }

    public VipFoodDialog setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public VipFoodDialog setCancelCallback(Callback<Boolean> cancelCallback) {
        this.cancelCallback = cancelCallback;
        return this;
    }

    public VipFoodDialog setNotNotifyText(String notNotifyText) {
        this.notNotifyText = notNotifyText;
        return this;
    }

    public VipFoodDialog setConfirmCallback(Callback<Boolean> confirmCallback) {
        this.confirmCallback = confirmCallback;
        return this;
    }

    public VipFoodDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogVipFoodBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
        populateViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // For example, a 720 px wide screen gives 576 px, while the height follows the
            // content.
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);//0.8 代表的是通过dialog自己设置宽度为屏幕宽度的0.8
            window.setAttributes(lp);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            // Applied on every start as stored; a null value is passed through unchanged.
            setOnDismissListener(dismissListener);
        }
    }
}
