package concurrent.executor;

import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;

/**
 * Default ExecutorSupplier that creates 3
 * different types of Executors as told in ExecutorSupplier
 */
public class DefaultExecutorSupplier implements ExecutorSupplier {

    /**
     * number of threads, derived from the number of cores
     */
    public static final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors() * 2 + 1;

    /**
     * thread pool executor for background tasks
     */
    private final PriorityExecutor highPriorityExecutor;

    /**
     * thread pool executor for light weight background tasks
     */
    private final PriorityExecutor lowPriorityExecutor;

    /**
     * an Executor that can be used to execute tasks in the main thread
     */
    private final Executor mainThreadExecutor;

    /**
     * constructor for  DefaultExecutorSupplier
     */
    public DefaultExecutorSupplier() {
        // Both pools share one factory, so all their threads get the same OS priority.
        ThreadFactory backgroundThreadFactory = new PriorityThreadFactory
                (Process.THREAD_PRIORITY_BACKGROUND);
        // Thread count is cores * 2 + 1; a 4-core device gets 9 threads.
        highPriorityExecutor = new PriorityExecutor(NUMBER_OF_CORES,backgroundThreadFactory);
        // The low-priority pool is capped at two threads whatever the core count.
        lowPriorityExecutor = new PriorityExecutor(2,backgroundThreadFactory);

        mainThreadExecutor = new MainThreadExecutor();
    }

    /**
     * returns high priority background thread pool executor
     */
    @Override
    public  PriorityExecutor getHighPriorityExecutor() {
        return highPriorityExecutor;
    }

    /**
     * returns low priority background thread pool executor
     */
    @Override
    public PriorityExecutor getLowPriorityExecutor() {
        return lowPriorityExecutor;
    }


    /**
     * returns main thread executor
     */
    @Override
    public Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

}
