/*
 * Binds LocalDataRepository to the UserDbSource interface for Dagger. get() obtains a
 * LocalDataRepository from the provider, routes it through ApplicationModule.bindUserDbSource and
 * throws NullPointerException if that returns null.
 */
package com.ixvoro.android.dcapp.di.factory;

import static dagger.internal.Preconditions.checkNotNull;

import com.ixvoro.android.dcapp.cache.LocalDataRepository;
import com.ixvoro.android.dcapp.cache.UserDbSource;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserDbSourceFactory implements Factory<UserDbSource> {
  private final ApplicationModule module;

  private final Provider<LocalDataRepository> provider;

  public UserDbSourceFactory(ApplicationModule module,
      Provider<LocalDataRepository> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public UserDbSource get() {
    // The provider is consulted on every call, so whether callers share one repository depends on
    // how that provider is scoped.
    return provideUserDbSource(module, provider.get());
  }

  public static UserDbSource provideUserDbSource(ApplicationModule instance,
      LocalDataRepository database) {
    return checkNotNull(instance.bindUserDbSource(database), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UserDbSourceFactory create(ApplicationModule module,
      Provider<LocalDataRepository> provider) {
    return new UserDbSourceFactory(module, provider);
  }
}
