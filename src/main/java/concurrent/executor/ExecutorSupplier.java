package concurrent.executor;

import java.util.concurrent.Executor;

/**
 * Supplies two priority-ordered background pools and an executor that runs on the main thread.
 */
public interface ExecutorSupplier {
    /**
     * returns high priority background thread pool executor
     */
     PriorityExecutor getHighPriorityExecutor();


    /**
     * returns low priority background thread pool executor
     */
     PriorityExecutor getLowPriorityExecutor();


    /**
     * returns an Executor that can be used to execute tasks in the main thread
     */
     Executor getMainThreadExecutor();
}
