/*
 * A Dagger Factory for SyncManager. Each get() resolves all four Providers at that moment and
 * builds a new SyncManager, with no caching. The static createSyncManager builds one from values
 * that are already resolved, and createProvider wraps the Providers in a new factory.
 */
package com.ixvoro.android.dcapp.service2;

import android.content.Context;

import com.ixvoro.android.dcapp.cache.UserDbSource;
import com.ixvoro.android.dcapp.support.preference.PreferencesSource;
import com.ixvoro.android.dcapp.remote.ApiService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SyncManagerProvider implements Factory<SyncManager> {
    private final Provider<Context> contextProvider;
    private final Provider<ApiService> apiProvider;
    private final Provider<PreferencesSource> preferencesProvider;
    private final Provider<UserDbSource> localStoreProvider;

    public SyncManagerProvider(Provider<Context> contextProvider, Provider<ApiService> apiProvider, Provider<PreferencesSource> preferencesProvider, Provider<UserDbSource> localStoreProvider) {
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
        this.preferencesProvider = preferencesProvider;
        this.localStoreProvider = localStoreProvider;
    }

    public static SyncManager createSyncManager(Context context, ApiService api, PreferencesSource preferences, UserDbSource localStore) {
        return new SyncManager(context, api, preferences, localStore);
    }

    public static SyncManagerProvider createProvider(Provider<Context> contextProvider, Provider<ApiService> apiProvider, Provider<PreferencesSource> preferencesProvider, Provider<UserDbSource> localStoreProvider) {
        return new SyncManagerProvider(contextProvider, apiProvider, preferencesProvider, localStoreProvider);
    }

    @Override
    public SyncManager get() {
        // The Providers are called in constructor parameter order, and the preferences value is
        // passed along like the others.
        return createSyncManager(contextProvider.get(), apiProvider.get(), preferencesProvider.get(), localStoreProvider.get());
    }
}
