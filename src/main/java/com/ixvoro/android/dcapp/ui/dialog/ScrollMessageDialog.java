/*
 * Shows a non-cancelable dialog with a title, a scrollable message and one button that dismisses
 * it. The setters store values that onCreate writes into views found by id. onStart sizes the
 * window and, once layout has run, caps the height of the scroll area.
 */
package com.ixvoro.android.dcapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvoro.android.dcapp.R;

public class ScrollMessageDialog extends Dialog {

    private String title;
    private String message;
    private DialogInterface.OnDismissListener dismissListener;

    public ScrollMessageDialog(Context context) {
        super(context, R.style.BestDialog);
    }

    /**
     * An empty or null title shows a default text, and a null message becomes an empty string.
     */
    private void populateViews() {
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvMessage = findViewById(R.id.tvMessage);
        Button btn = findViewById(R.id.btnConfirm);

        tvTitle.setText(TextUtils.isEmpty(title) ? "提示" : title);
        tvMessage.setText(TextUtils.isEmpty(message) ? "" : message);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public ScrollMessageDialog setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public ScrollMessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public ScrollMessageDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scrollable_message);
        populateViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window == null) {
            return;
        }

        final WindowManager.LayoutParams lp = window.getAttributes();
        final int width = getContext().getResources().getDisplayMetrics().widthPixels;
        final int height = getContext().getResources().getDisplayMetrics().heightPixels;
        // For example, a 1080 px wide screen gives 864 px, and the float result is truncated to an
        // int.
        lp.width = (int) (width * 0.8f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Applied as stored on every start, a null value included.
        setOnDismissListener(dismissListener);

        final ScrollView svMessage = findViewById(R.id.svMessage);
        if (svMessage != null) {
            // Limit the message area to 45% of the screen height
            final int maxHeight = (int) (height * 0.45f);
            // The height is only known after layout, so a one-shot global layout listener removes
            // itself before checking. For example, a 1920 px tall screen caps the area at 864 px,
            // and a shorter area keeps its own height.
            svMessage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    svMessage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (svMessage.getHeight() > maxHeight) {
                        ViewGroup.LayoutParams svParams = svMessage.getLayoutParams();
                        svParams.height = maxHeight;
                        svMessage.setLayoutParams(svParams);
                    }
                }
            });
        }
    }
}
