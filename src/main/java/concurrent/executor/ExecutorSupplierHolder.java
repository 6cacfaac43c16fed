/*
 * Lazily creates one process-wide holder of a DefaultExecutorSupplier, so all callers share the
 * same thread pools.
 */
package concurrent.executor;

/**
 * Holds the shared ExecutorSupplier
 */
public class ExecutorSupplierHolder {
    private static ExecutorSupplierHolder instance = null;
    private final ExecutorSupplier executorSupplier;

    private ExecutorSupplierHolder() {
        executorSupplier = new DefaultExecutorSupplier();
    }

    public static ExecutorSupplierHolder getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance is set, and the
        // inner check stops two threads that both saw null from each making a holder.
        if (instance == null) {
            synchronized (ExecutorSupplierHolder.class) {
                if (instance == null)
                    instance = new ExecutorSupplierHolder();
            }
        }
        return instance;
    }

    public ExecutorSupplier getExecutorSupplier() {
        return executorSupplier;
    }
}
