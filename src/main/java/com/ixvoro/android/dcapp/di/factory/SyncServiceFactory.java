/*
 * Binds SyncManager to the SyncService interface for Dagger. get() obtains a SyncManager from the
 * provider, passes it through ApplicationModule.bindSyncService and throws NullPointerException if
 * the result is null.
 */
package com.ixvoro.android.dcapp.di.factory;

import static dagger.internal.Preconditions.checkNotNull;

import com.ixvoro.android.dcapp.service2.SyncManager;
import com.ixvoro.android.dcapp.service2.SyncService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SyncServiceFactory implements Factory<SyncService> {
  private final ApplicationModule module;

  private final Provider<SyncManager> provider;

  public SyncServiceFactory(ApplicationModule module, Provider<SyncManager> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public SyncService get() {
    // The provider is asked on every call, so a single shared SyncManager exists only if that
    // provider returns one.
    return provideSyncService(module, provider.get());
  }

  public static SyncService provideSyncService(ApplicationModule instance, SyncManager syncService) {
    return checkNotNull(instance.bindSyncService(syncService), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SyncServiceFactory create(ApplicationModule module,
      Provider<SyncManager> provider) {
    return new SyncServiceFactory(module, provider);
  }
}
