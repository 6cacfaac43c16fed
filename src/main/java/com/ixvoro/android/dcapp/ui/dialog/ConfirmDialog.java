/*
 * Shows a non-cancelable confirmation dialog with an optional title, message, order code row and a
 * do-not-notify checkbox. The chained setters only store values, and onCreate inflates the layout
 * and applies them, so they take effect only when set before the dialog is first shown. The
 * confirm button reports the checkbox state to the callback and then dismisses.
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
import com.ixvoro.android.dcapp.binding.DialogInterceptBinding;
import com.ixvoro.android.dcapp.callback.Callback;

public class ConfirmDialog extends Dialog {

    private DialogInterceptBinding binding;
    private String title;
    private String message;
    private String orderCode;
    private String notNotifyText;
    /**
     * Receives true when the checkbox was checked at confirm time and false otherwise, including
     * when the checkbox stayed hidden.
     */
    private Callback<Boolean> callback;
    private OnDismissListener dismissListener;

    public ConfirmDialog(Context context) {
        super(context, R.style.BestDialog);
    }

    /**
     * Null or empty values leave the layout's own text. The order code row and the checkbox become
     * visible only when their text is given.
     */
    private void populateViews() {
        if (!TextUtils.isEmpty(title)) {
            binding.tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            binding.tvMessage.setText(message);
        }
        if (!TextUtils.isEmpty(orderCode)) {
            binding.llOrderCode.setVisibility(View.VISIBLE);
            binding.tvOrderCode.setText(orderCode);
        }
        if (!TextUtils.isEmpty(notNotifyText)) {
            binding.cbNotNotify.setVisibility(View.VISIBLE);
            binding.cbNotNotify.setText(notNotifyText);
        }
        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onResult(binding.cbNotNotify.isChecked());
                }
                dismiss();
            }
        });
    }

    public ConfirmDialog setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public ConfirmDialog setCallback(Callback<Boolean> callback) {
        this.callback = callback;
        return this;
    }

    public ConfirmDialog setNotNotifyText(String notNotifyText) {
        this.notNotifyText = notNotifyText;
        return this;
    }

    public ConfirmDialog setOrderCode(String orderCode) {
        this.orderCode = orderCode;
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Overloads Dialog.setTitle(CharSequence). A String argument selects this method, so the text
     * goes to tvTitle rather than to the window title.
     */
    public ConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogInterceptBinding.inflate(getLayoutInflater());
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
            // For example, a 1080 px wide screen gives 864 px, while the height follows the
            // content.
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);//0.8 代表的是通过dialog自己设置宽度为屏幕宽度的0.8
            window.setAttributes(lp);
            // Neither outside taps nor the back key dismiss it; only the confirm button or code
            // calling dismiss does.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            // Applied on each start when set, so one given through Dialog.setOnDismissListener stays.
            if (dismissListener != null) {
                setOnDismissListener(dismissListener);
            }
        }
    }
}
