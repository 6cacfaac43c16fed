package com.ixvoro.android.dcapp.service2;

import android.content.Context;

import com.ixvoro.android.dcapp.cache.UserDbSource;
import com.ixvoro.android.dcapp.support.preference.PreferencesSource;
import com.ixvoro.android.dcapp.remote.ApiService;

/**
 * Builds a new SyncManager on every get call, reading each dependency from its provider at that
 * moment.
 */
public final class SyncManagerProvider implements dagger.internal.Factory<SyncManager> {
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<ApiService> apiProvider;
    private final javax.inject.Provider<PreferencesSource> preferencesProvider;
    private final javax.inject.Provider<UserDbSource> localStoreProvider;

    public SyncManagerProvider(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ApiService> apiProvider, javax.inject.Provider<PreferencesSource> preferencesProvider, javax.inject.Provider<UserDbSource> localStoreProvider) {
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
        this.preferencesProvider = preferencesProvider;
        this.localStoreProvider = localStoreProvider;
    }

    /**
     * The preferences argument is passed to the constructor, which does not keep it.
     */
    public static SyncManager createSyncManager(Context context, ApiService api, PreferencesSource preferences, UserDbSource localStore) {
        return new SyncManager(context, api, preferences, localStore);
    }

    public static SyncManagerProvider createProvider(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ApiService> apiProvider, javax.inject.Provider<PreferencesSource> preferencesProvider, javax.inject.Provider<UserDbSource> localStoreProvider) {
        return new SyncManagerProvider(contextProvider, apiProvider, preferencesProvider, localStoreProvider);
    }

    @Override
    public SyncManager get() {
        // No instance is cached here, so any sharing of one instance has to come from whoever
        // holds this provider.
        return createSyncManager(contextProvider.get(), apiProvider.get(), preferencesProvider.get(), localStoreProvider.get());
    }
}
