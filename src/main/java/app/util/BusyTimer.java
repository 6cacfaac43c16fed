package app.util;

import android.os.Handler;
import android.os.HandlerThread;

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

    public void startBusyTimer() {
        // The flag is set before the reset is scheduled, so isBusy is true at once.
        busy = true;
        HandlerThread handlerThread = new HandlerThread("doTask");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        // Each call starts a new thread and schedules its own reset, so an earlier reset can clear
        // the flag before 2 seconds have passed since the latest call.
        handler.postDelayed(resetTask, 2000);
    }




    public boolean isBusy() {
        return busy;
    }

}
