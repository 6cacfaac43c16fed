/*
 * Abstract confirm/cancel dialog showing a message and a tip. Subclasses supply onConfirmClicked
 * and onCancelClicked. The texts are stored at construction and applied in onCreate once
 * ButterKnife has bound the views, and either button runs its callback and then cancels the
 * dialog.
 */
package com.ixvoro.android.dcapp.app.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.dcapp.R;

/**
 * 寄件转网点提示框
 *
 */
public abstract class SendHubDirectionAlertDialog extends AlertDialog {

    /**
     * Held until onCreate, because the views do not exist before setContentView.
     */
    private final String messageText;
    private final String tipText;
    @BindView(R.id.dialog_send_hub_direction_alert_message)
    TextView mMessageView;
    @BindView(R.id.dialog_send_hub_direction_alert_tip)
    TextView mTipView;
    @BindView(R.id.dialog_send_hub_direction_alert_button_confirm)
    Button mConfirmButton;
    @BindView(R.id.dialog_send_hub_direction_alert_button_cancel)
    Button mCancelButton;

    public SendHubDirectionAlertDialog(Context context, String message, String tip) {
        super(context);
        this.messageText = message;
        this.tipText = tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_hub_direction_alert);
        // Must follow setContentView, because binding looks up the views by id in the content just
        // set.
        ButterKnife.bind(this);
        mMessageView.setText(messageText);
        mTipView.setText(tipText);
        // Both buttons share one listener, which tells them apart by view id. The field is set
        // while the dialog is constructed, so it is ready here even though it is declared lower
        // down.
        mConfirmButton.setOnClickListener(clickListener);
        mCancelButton.setOnClickListener(clickListener);
    }

    public abstract void onConfirmClicked();

    public abstract void onCancelClicked();

    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dialog_send_hub_direction_alert_button_confirm:
                    onConfirmClicked();
                    break;
                case R.id.dialog_send_hub_direction_alert_button_cancel:
                    onCancelClicked();
                    break;
                default:
                    // Any other id returns without cancelling the dialog.
                    return;
            }
            // The dialog is cancelled only after the subclass callback has run.
            cancel();
        }

    };
}
