package ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

/**
 * Keeps at most one static progress dialog shared by all callers.
 */
public class LoadingDialog {
    private static ProgressDialog progressDialog;

    public static void dismissLoading() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Cleared even when the dialog was null, so a later show always starts fresh.
            progressDialog = null;
        } catch (Exception e) {
            Log.e("LoadingDialog", "dismissLoading error", e);
        }
    }


    public static void showLoading(Context mContext,String loadingMsg) {
        // Shortcut that always makes the dialog cancelable.
        showLoadingWithCancel(mContext,loadingMsg,true);
    }


    /**
     * show loading dialog
     *
     * @param context        where it is applied
     * @param loadingMsg     message that will be showed to users in loading dialog
     * @param isCancelable   whether the dialog can be cancelled
     */
    public static void showLoadingWithCancel(Context context, String loadingMsg,boolean isCancelable) {
        // Closes any earlier dialog first so only one stays open.
        dismissLoading();
        progressDialog = new ProgressDialog(context);
        // Must run after the dialog is created, because setCancelable does nothing while
        // progressDialog is null.
        setCancelable(isCancelable);
        progressDialog.setMessage(loadingMsg);

            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

    }


    /**
     * set progress cancelable
     *
     * @param isCancelable whether the dialog can be cancelled
     */
    public static void setCancelable(boolean isCancelable) {
        // Calling this with no open dialog does nothing.
        if (progressDialog == null) {
            return;
        }
        progressDialog.setCancelable(isCancelable);
        // Touching outside never closes the dialog, even when back-button cancelling is allowed.
        progressDialog.setCanceledOnTouchOutside(false);
    }

}
