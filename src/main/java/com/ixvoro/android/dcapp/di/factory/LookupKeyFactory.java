/*
 * Exposes ApplicationModule.provideLookupKey as a Dagger Factory. Both get() and the static method
 * return the module's key, and a null result throws NullPointerException.
 */
package com.ixvoro.android.dcapp.di.factory;

import static dagger.internal.Preconditions.checkNotNull;

import com.ixvoro.android.dcapp.remote.LookupKey;

import dagger.internal.Factory;

public final class LookupKeyFactory implements Factory<LookupKey> {
  private final ApplicationModule module;

  public LookupKeyFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public LookupKey get() {
    // Nothing is cached here, so every get() builds a fresh LookupKey through the module.
    return provideLookupKey(module);
  }

  public static LookupKeyFactory create(ApplicationModule module) {
    return new LookupKeyFactory(module);
  }

  public static LookupKey provideLookupKey(ApplicationModule instance) {
    return checkNotNull(instance.provideLookupKey(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
