/*
 * Factory that builds a LocalDataRepository around a DbHelper taken from the injected provider;
 * the static create and wrap build the factory or a repository without needing an instance.
 */
package com.ixvoro.android.dcapp.cache;

import com.ixvoro.android.dcapp.cache.helper.DbHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DbSourceProvider implements Factory<LocalDataRepository> {
    private final Provider<DbHelper> helperProvider;

    public DbSourceProvider(Provider<DbHelper> helperProvider) {
        this.helperProvider = helperProvider;
    }

    public static LocalDataRepository wrap(DbHelper dbHelper) {
        return new LocalDataRepository(dbHelper);
    }

    public static DbSourceProvider create(Provider<DbHelper> helperProvider) {
        return new DbSourceProvider(helperProvider);
    }

    @Override
    public LocalDataRepository get() {
        // Each call creates a new repository.
        return wrap(helperProvider.get());
    }
}
