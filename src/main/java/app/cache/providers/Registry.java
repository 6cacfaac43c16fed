/*
 * Builds the default RxJava schedulers at class load by passing lazy providers to the
 * RxJavaPlugins init hooks, then serves the computation and io ones through the per-call plugin
 * hooks. Each provider is a Callable that reads a holder's static field, so a scheduler is created
 * only when its provider is asked for it. The static block keeps the results of the computation
 * and io init calls in fields. The getters pass those stored instances through
 * onComputationScheduler and onIoScheduler on every call, so a hook installed after class load
 * still applies.
 */
package app.cache.providers;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

/**
 * Creates the scheduler instances through {@link RxJavaPlugins} and exposes
 * the computation and io ones.
 */
public final class Registry {

    /**
     * Holds whatever the init hook returned, which can differ from ComputationHolder.value when an
     * init handler is installed in RxJavaPlugins.
     */
    static final Scheduler computation;
    static final Scheduler io;

    static {
        RxJavaPlugins.initSingleScheduler(new SingleProvider());
        computation = RxJavaPlugins.initComputationScheduler(new ComputationProvider());
        io = RxJavaPlugins.initIoScheduler(new IoProvider());
        TrampolineScheduler.instance();
        RxJavaPlugins.initNewThreadScheduler(new NewThreadProvider());
    }

    public static Scheduler getComputation() {
       return RxJavaPlugins.onComputationScheduler(computation);
    }

    public static Scheduler getIo() {
        return RxJavaPlugins.onIoScheduler(io);
    }

    static final class ComputationProvider implements Callable<Scheduler> {
        @Override public Scheduler call() { return ComputationHolder.value; }
    }

    static final class SingleProvider implements Callable<Scheduler> {
        @Override public Scheduler call() { return SingleHolder.value; }
    }

    static final class NewThreadProvider implements Callable<Scheduler> {
        @Override public Scheduler call() { return NewThreadHolder.value; }
    }

    static final class IoProvider implements Callable<Scheduler> {
        @Override public Scheduler call() { return IoHolder.value; }
    }

    // Each scheduler sits in its own holder class so it is only created on
    // first access.

    static final class NewThreadHolder {
        static final Scheduler value = new NewThreadScheduler();
    }

    static final class IoHolder {
        static final Scheduler value = new IoScheduler();
    }

    static final class ComputationHolder {
        static final Scheduler value = new ComputationScheduler();
    }

    static final class SingleHolder {
        static final Scheduler value = new SingleScheduler();
    }
}
