package com.ixvoro.android.dcapp.di.factory;

import static dagger.internal.Preconditions.checkNotNull;

import com.ixvoro.android.dcapp.do_.int_.provider.SchedulerProvider;

import dagger.internal.Factory;

// Only the static provider method is used; get() is not present.
public abstract class SchedulerProviderFactory implements Factory<SchedulerProvider> {
  /**
   * Static, so it can be called without an instance; a new provider comes from the module on each
   * call.
   */
  public static SchedulerProvider provideSchedulerProvider(ActivityModule instance) {
    // A null SchedulerProvider triggers the check with this message.
    return checkNotNull(instance.provideSchedulerProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
