/*
 * Creates threads that give themselves an Android thread priority before running their task.
 */
package concurrent.executor;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {

    private final int threadPriority;

    /**
     * Instantiates a new Priority thread factory.
     *
     * @param threadPriority the thread priority
     */
    public PriorityThreadFactory(int threadPriority) {
        this.threadPriority = threadPriority;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        // The priority is set from inside the new thread because Process.setThreadPriority applies
        // to the calling thread.
        Runnable wrapperRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Process.setThreadPriority(threadPriority);
                } catch (Throwable ignored) {
                }
                runnable.run();
            }
        };

        // The thread's name and daemon flag are left at their defaults.
        return new Thread(wrapperRunnable);
    }
}
