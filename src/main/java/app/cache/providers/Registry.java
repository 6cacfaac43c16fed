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
 * Creates the strategy instances through {@link RxJavaPlugins} and exposes
 * the primary and secondary ones.
 */
public final class Registry {

    static final Scheduler primary;
    static final Scheduler secondary;

    static {
        RxJavaPlugins.initSingleScheduler(new DefaultProvider());
        primary = RxJavaPlugins.initComputationScheduler(new PrimaryProvider());
        secondary = RxJavaPlugins.initIoScheduler(new SecondaryProvider());
        TrampolineScheduler.instance();
        RxJavaPlugins.initNewThreadScheduler(new ExtraProvider());
    }

    public static Scheduler getPrimary() {
       return RxJavaPlugins.onComputationScheduler(primary);
    }

    public static Scheduler getSecondary() {
        return RxJavaPlugins.onIoScheduler(secondary);
    }

    static final class PrimaryProvider implements Callable<Scheduler> {
        @Override public Scheduler call() { return PrimaryHolder.value; }
    }

    static final class DefaultProvider implements Callable<Scheduler> {
        @Override public Scheduler call() { return DefaultHolder.value; }
    }

    static final class ExtraProvider implements Callable<Scheduler> {
        @Override public Scheduler call() { return ExtraHolder.value; }
    }

    static final class SecondaryProvider implements Callable<Scheduler> {
        @Override public Scheduler call() { return SecondaryHolder.value; }
    }

    // Each strategy sits in its own holder class so it is only created on
    // first access.

    static final class ExtraHolder {
        static final Scheduler value = new NewThreadScheduler();
    }

    static final class SecondaryHolder {
        static final Scheduler value = new IoScheduler();
    }

    static final class PrimaryHolder {
        static final Scheduler value = new ComputationScheduler();
    }

    static final class DefaultHolder {
        static final Scheduler value = new SingleScheduler();
    }
}
