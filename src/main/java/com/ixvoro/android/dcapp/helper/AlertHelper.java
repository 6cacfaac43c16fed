/*
 * Shows the app's two kinds of dialogs. One is a permission rationale that hands the user's choice
 * back to the permission library. The other is a scrollable message dialog with an optional action
 * run on dismissal. Both return at once without showing anything when the context is null.
 */
package com.ixvoro.android.dcapp.helper;

import android.app.AlertDialog;
import android.content.Context;

import com.ixvoro.android.dcapp.ui.dialog.ScrollMessageDialog;
import com.blankj.utilcode.util.PermissionUtils;

public class AlertHelper {

    /**
     * Single shared instance; the private constructor keeps it the only one.
     */
    public static final AlertHelper instance = new AlertHelper();

    private AlertHelper() {

    }

    public final void showPermissionRationale(Context context, PermissionUtils.OnRationaleListener.ShouldRequest callback) {
        if (context == null) {
            return;
        }

        // Not cancelable, so the dialog closes only through a button and the callback gets an
        // answer: true asks again, false stops the request.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setCancelable(false)
                .setMessage("亲爱的用户，APP运行需要某些权限，请同意授权，否则APP某些功能无法正常使用！")
                .setPositiveButton("同意",
                        (dialog, which) -> {
                            callback.again(true);
                        })
                .setNegativeButton("拒绝",
                        (dialog, which) -> {
                            callback.again(false);
                        })
                .show();
    }

    public static void showMessageDialog(Context context, String title, String message, Runnable runnable) {
        if (context == null) {
            return;
        }

        ScrollMessageDialog dialog = new ScrollMessageDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // Without a runnable no dismiss listener is set, so closing the dialog does nothing more.
        if (runnable != null) {
            dialog.setDismissListener(dialog1 -> runnable.run());
        }

        dialog.show();
    }
}
