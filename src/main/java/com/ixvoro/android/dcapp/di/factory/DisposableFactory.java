package com.ixvoro.android.dcapp.di.factory;

import static dagger.internal.Preconditions.checkNotNull;

import io.reactivex.disposables.CompositeDisposable;

import dagger.internal.Factory;

// Only the static provider method is used; get() is not present.
public abstract class DisposableFactory implements Factory<CompositeDisposable> {
  /**
   * Static, so it can be called without an instance of this abstract class.
   */
  public static CompositeDisposable provideDisposable(ActivityModule instance) {
    // Rejects a null result from provideDisposable.
    return checkNotNull(instance.provideDisposable(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
