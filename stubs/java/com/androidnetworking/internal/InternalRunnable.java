// Stand-in for Fast Android Networking's queued task (not served): a Runnable that
// concurrent.executor.PriorityExecutor orders by priority, then by sequence.
package com.androidnetworking.internal;

import com.androidnetworking.common.Priority;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class InternalRunnable implements Runnable {
    private static final AtomicInteger SEQUENCE = new AtomicInteger();
    private final Priority priority;
    public final int seq = SEQUENCE.incrementAndGet();

    protected InternalRunnable(Priority priority) {
        this.priority = priority;
    }

    public Priority getPriority() {
        return priority;
    }
}
