/*
 * Runs each submitted task on the main thread by posting it to a Handler bound to the main looper.
 */
package concurrent.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable r) {
        // post queues the task, so it runs later even when execute is called from the main thread.
        handler.post(r);
    }
}
