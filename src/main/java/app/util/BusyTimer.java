package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A flag that stays true for about 2 seconds after startBusyTimer.
 */
public class  BusyTimer {
    private boolean busy = false;
    private Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            busy = false;
        }
    };

    // One handler on the main looper, where isBusy is read, so no thread is started per call.
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void startBusyTimer() {
        // The flag is set before the reset is scheduled, so isBusy is true at once.
        busy = true;
        // A new call replaces the pending reset, so the flag stays true for 2 seconds after the
        // latest call.
        handler.removeCallbacks(resetTask);
        handler.postDelayed(resetTask, 2000);
    }




    public boolean isBusy() {
        return busy;
    }

}
