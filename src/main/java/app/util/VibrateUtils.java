package app.util;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

/**
 * Gives one 300 ms vibration, and does nothing on a device without a vibrator.
 */
public class VibrateUtils {
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void vibratePattern(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
        if (!vibrator.hasVibrator()) {
            return;
        }
        // Pattern {0, 300} means no initial delay, then 300 ms on. Repeat index -1 plays it once.
        long pattern[] = {0, 300};
        vibrator.vibrate(pattern,-1);
    }

}
