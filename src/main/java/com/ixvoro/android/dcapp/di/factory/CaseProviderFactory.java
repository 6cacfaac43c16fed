package com.ixvoro.android.dcapp.di.factory;

import static dagger.internal.Preconditions.checkNotNull;

import case_.do_.case_.do_;

import dagger.internal.Factory;

// Only the static provider method is used; get() is not present.
public abstract class CaseProviderFactory implements Factory<do_> {
  public static do_ provideCaseProvider(ActivityModule instance) {
    // Rejects a null result from provideCaseProvider.
    return checkNotNull(instance.provideCaseProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
