package app.cache.providers;

import app.cache.Strategy;
import app.cache.hooks.StrategyHooks;
import app.cache.impl.strategies.Calloc;
import app.cache.impl.strategies.DefaultStrategy;
import app.cache.impl.strategies.ExtraStrategy;
import app.cache.impl.strategies.PrimaryStrategy;
import app.cache.impl.strategies.SharedStrategy;

import java.util.concurrent.Callable;

/**
 * Creates the strategy instances through {@link StrategyHooks} and exposes
 * the primary and secondary ones.
 */
public final class Registry {

    static final Strategy primary;
    static final Strategy secondary;

    static {
        StrategyHooks.initDefault(new DefaultProvider());
        primary = StrategyHooks.initPrimary(new PrimaryProvider());
        secondary = StrategyHooks.initSecondary(new SecondaryProvider());
        SharedStrategy.instance();
        StrategyHooks.initExtra(new ExtraProvider());
    }

    public static Strategy getPrimary() {
       return StrategyHooks.onPrimary(primary);
    }

    public static Strategy getSecondary() {
        return StrategyHooks.onSecondary(secondary);
    }

    static final class PrimaryProvider implements Callable<Strategy> {
        @Override public Strategy call() { return PrimaryHolder.value; }
    }

    static final class DefaultProvider implements Callable<Strategy> {
        @Override public Strategy call() { return DefaultHolder.value; }
    }

    static final class ExtraProvider implements Callable<Strategy> {
        @Override public Strategy call() { return ExtraHolder.value; }
    }

    static final class SecondaryProvider implements Callable<Strategy> {
        @Override public Strategy call() { return SecondaryHolder.value; }
    }

    // Each strategy sits in its own holder class so it is only created on
    // first access.

    static final class ExtraHolder {
        static final Strategy value = new ExtraStrategy();
    }

    static final class SecondaryHolder {
        static final Strategy value = new Calloc();
    }

    static final class PrimaryHolder {
        static final Strategy value = new PrimaryStrategy();
    }

    static final class DefaultHolder {
        static final Strategy value = new DefaultStrategy();
    }
}
