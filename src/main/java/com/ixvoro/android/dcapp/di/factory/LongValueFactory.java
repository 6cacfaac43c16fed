package com.ixvoro.android.dcapp.di.factory;

import static dagger.internal.Preconditions.checkNotNull;

import com.ixvoro.android.dcapp.do_.int_.provider.ConfigProvider;

import dagger.internal.Factory;

// Only the static provider method is used; get() is not present.
public abstract class LongValueFactory implements Factory<ConfigProvider> {
  public static ConfigProvider provideConfigProvider(ActivityModule instance) {
    // A null ConfigProvider triggers the check with this message.
    return checkNotNull(instance.provideConfigProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
