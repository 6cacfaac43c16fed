package com.ixvoro.android.dcapp.di.factory;

import static dagger.internal.Preconditions.checkNotNull;

import io.reactivex.disposables.CompositeDisposable;

import dagger.internal.Factory;

// Only the static provider method is used; get() is not present.
public abstract class DisposableFactory implements Factory<CompositeDisposable> {
  public static CompositeDisposable provideCaseProvider(ActivityModule instance) {
    // Rejects a null result from provideCaseProvider.
    return checkNotNull(instance.provideCaseProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
