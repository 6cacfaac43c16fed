package concurrent.executor;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.androidnetworking.internal.InternalRunnable;
import com.androidnetworking.common.Priority;

/**
 * Fixed-size pool whose queue orders waiting work by task priority instead of arrival order.
 */
public class PriorityExecutor extends ThreadPoolExecutor {

    /**
     * Instantiates a new Priority executor.
     *
     * @param poolSize       the pool size
     * @param threadFactory the thread factory
     */
    PriorityExecutor(int poolSize, ThreadFactory threadFactory) {
        // Core and max sizes are equal, so the pool never grows past poolSize and the keep-alive
        // of 0 has no effect. The unbounded priority queue means tasks are never rejected for
        // capacity.
        super(poolSize, poolSize, 0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(), threadFactory);
    }

    @Override
    public Future<?> submit(Runnable runnable) {
        // Every submitted Runnable must be a InternalRunnable, otherwise this cast throws
        // ClassCastException. Wrapping is needed because the priority queue compares elements.
        PriorityFutureTask futureTask = new PriorityFutureTask((InternalRunnable) runnable);
        execute(futureTask);
        return futureTask;
    }

    private static final class PriorityFutureTask extends FutureTask<InternalRunnable>
            implements Comparable<PriorityFutureTask> {

        private final InternalRunnable task;

        public PriorityFutureTask(InternalRunnable runnable) {
            super(runnable, null);
            this.task = runnable;
        }

        @Override
        public int compareTo(PriorityFutureTask another) {
            Priority me = task.getPriority();
            Priority other = another.task.getPriority();
            // Example: ordinals 2 and 1 give 1 - 2 = -1, so the ordinal-2 task sorts ahead.
            return me == other ? task.seq - another.task.seq : other.ordinal() - me.ordinal();
        }
    }
}
