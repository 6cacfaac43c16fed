/*
 * Abstract confirm/cancel dialog with an "ignore" checkbox. Subclasses implement the two callbacks
 * and can read the checkbox through getIgnoreChecked. Views are bound in onCreate, and either
 * button runs its callback and then cancels the dialog.
 */
package com.ixvoro.android.dcapp.app.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.dcapp.R;

/**
 * 扫描错发
 *
 */
public abstract class WrongDirectionAlertDialog extends AlertDialog {

    /**
     * Public so callers can reach the checkbox directly. It is null until onCreate has bound it.
     */
    @BindView(R.id.dialog_wrong_direction_alert_check_box_ignore)
    public CheckBox mIgnoreCheckBox;
    @BindView(R.id.dialog_wrong_direction_alert_button_confirm)
    Button mConfirmButton;
    @BindView(R.id.dialog_wrong_direction_alert_button_cancel)
    Button mCancelButton;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dialog_wrong_direction_alert_button_confirm:
                    onConfirmClicked();
                    break;
                case R.id.dialog_wrong_direction_alert_button_cancel:
                    onCancelClicked();
                    break;
                default:
                    // Clicks from any other view return without cancelling.
                    return;
            }
            cancel();
        }
    };

    public WrongDirectionAlertDialog(Context context) {
        super(context);
    }

    /**
     * Valid only after onCreate. The boolean state is boxed on return.
     */
    public Boolean getIgnoreChecked() {
        return mIgnoreCheckBox.isChecked();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wrong_direction_alert);
        // Binding must come after setContentView so the ids resolve within this dialog's layout.
        ButterKnife.bind(this);
        mConfirmButton.setOnClickListener(clickListener);
        mCancelButton.setOnClickListener(clickListener);
    }

    public abstract void onConfirmClicked();

    public abstract void onCancelClicked();
}
