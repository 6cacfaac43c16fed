/*
 * Exposes ApplicationModule.provideDbHelper as a Dagger Factory whose get() delegates to the
 * static provideDbHelper. A null helper makes checkNotNull throw NullPointerException.
 */
package com.ixvoro.android.dcapp.di.factory;

import static dagger.internal.Preconditions.checkNotNull;

import com.ixvoro.android.dcapp.cache.helper.DbHelper;

import dagger.internal.Factory;

public final class DatabaseHelperFactory implements Factory<DbHelper> {
  private final ApplicationModule module;

  public DatabaseHelperFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public DbHelper get() {
    // Each call goes back to the module, so whether helpers are shared is decided by
    // OpenHelperManager, not here.
    return provideDbHelper(module);
  }

  public static DatabaseHelperFactory create(ApplicationModule module) {
    return new DatabaseHelperFactory(module);
  }

  public static DbHelper provideDbHelper(ApplicationModule instance) {
    return checkNotNull(instance.provideDbHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
