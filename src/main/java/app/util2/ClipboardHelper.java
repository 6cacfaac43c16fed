/*
 * Copies plain text to the system clipboard, reusing one ClipboardManager obtained through
 * getAppContext. copyText runs the copy through callSafely and reports true only when the call's
 * result is Boolean.TRUE.
 */
package app.util2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import java.util.concurrent.Callable;

/**
 * 剪切板辅助类。
 */
public class ClipboardHelper extends BaseUtil {

    private ClipboardManager clipboardManager;

    ClipboardHelper() {
    }

    public boolean isSupported() {
        // True on API 24 (Android N) or later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public boolean copyText(final Context context, final CharSequence text) {
        Object result = callSafely(new Callable<Boolean>() {

            @Override
            public Boolean call() {
                getClipboardManager(context).setPrimaryClip(ClipData.newPlainText("", text));
                return true;
            }
        });
        // Comparing by identity works because the autoboxed true returned by call() is the cached
        // Boolean.TRUE instance.
        return result == Boolean.TRUE;
    }

    public ClipboardManager getClipboardManager(Context context) {
        // Fetched on first use through getAppContext and kept for later calls.
        if (isEmpty(clipboardManager)) {
            clipboardManager = (ClipboardManager) getAppContext(context)
                    .getSystemService(Context.CLIPBOARD_SERVICE);
        }
        return clipboardManager;
    }
}
