package com.ixvoro.android.androidlibs.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {
    static Toast toast;

    public ToastUtil() {
    }

    public static void showToast(Context mContext, int id) {
        if (mContext != null) {
            if (toast != null) {
                toast.cancel();
            }

            // The application context is used so the toast does not hold a reference to an
            // activity.
            toast = Toast.makeText(mContext.getApplicationContext(), id, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public static void showMessage(Context mContext, String msg) {
        // An empty or null message, like a null context, shows nothing and leaves the current
        // toast showing.
        if (mContext != null && !TextUtils.isEmpty(msg)) {
            if (toast != null) {
                toast.cancel();
            }

            toast = Toast.makeText(mContext.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Deprecated
    public static void showToastCompat(String paramString, Context paramContext) {
        // Same as showMessage with the arguments in reverse order.
        showMessage(paramContext, paramString);
    }
}
