/*
 * Supplies application-wide objects for dependency injection. Each of the four bind methods
 * returns the concrete object it is given, typed as its interface. The provide methods build a
 * LookupKey, fetch the database helper and expose the stored Application as the Context. The
 * factory classes in this package call these methods and null-check each result.
 */
package com.ixvoro.android.dcapp.di.factory;

import android.app.Application;
import android.content.Context;

import com.ixvoro.android.dcapp.service2.SyncManager;
import com.ixvoro.android.dcapp.service2.SyncService;
import com.ixvoro.android.dcapp.cache.LocalDataRepository;
import com.ixvoro.android.dcapp.cache.UserDbSource;
import com.ixvoro.android.dcapp.cache.helper.DbHelper;
import com.ixvoro.android.dcapp.support.preference.DefaultPreferences;
import com.ixvoro.android.dcapp.support.preference.PreferencesSource;
import com.ixvoro.android.dcapp.remote.ApiService;
import com.ixvoro.android.dcapp.remote.DcApiService;
import com.ixvoro.android.dcapp.remote.LookupKey;
import com.j256.ormlite.android.apptools.OpenHelperManager;

public class ApplicationModule {

    /**
     * Both provideContext and provideDbHelper read this; if it were null, ContextFactory would
     * throw on the returned Context.
     */
    private final Application application;

    public ApplicationModule(Application app) {
        this.application = app;
    }

    PreferencesSource bindPreferencesSource(DefaultPreferences pref) {
        return pref;
    }

    SyncService bindSyncService(SyncManager syncService) {
        return syncService;
    }

    UserDbSource bindUserDbSource(LocalDataRepository database) {
        return database;
    }

    ApiService bindApiService(DcApiService apiService) {
        return apiService;
    }

    LookupKey provideLookupKey() {
        // The key is always built from the same fixed string, and each call makes a new instance.
        return new LookupKey("dcapp");
    }

    DbHelper provideDbHelper() {
        // Asks ORMLite's OpenHelperManager for its shared DbHelper bound to this application,
        // rather than constructing a helper per call.
        return OpenHelperManager.getHelper(application, DbHelper.class);
    }

    Context provideContext() {
        return application;
    }

}
