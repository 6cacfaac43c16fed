/*
 * Builds the application-wide provider graph once from an application module and exposes the sync
 * service from it. Construction only wires provider objects, so nothing is created until
 * syncService first calls get. That call walks the chain from the sync service to the sync
 * manager, and from there to the context, API binding, preferences and user database providers.
 * Bindings wrapped in DoubleCheck create their instance on the first get and return that same
 * instance afterwards.
 */
package com.ixvoro.android.dcapp.di.component;

import android.content.Context;

import com.ixvoro.android.dcapp.BestApp;
import com.ixvoro.android.dcapp.di.factory.ApplicationModule;
import com.ixvoro.android.dcapp.di.factory.ContextFactory;
import com.ixvoro.android.dcapp.di.factory.DatabaseHelperFactory;
import com.ixvoro.android.dcapp.di.factory.LookupKeyFactory;
import com.ixvoro.android.dcapp.di.factory.PreferencesSourceFactory;
import com.ixvoro.android.dcapp.di.factory.SyncServiceFactory;
import com.ixvoro.android.dcapp.di.factory.ServiceBindingFactory;
import com.ixvoro.android.dcapp.di.factory.UserDbSourceFactory;
import com.ixvoro.android.dcapp.service2.SyncManager;
import com.ixvoro.android.dcapp.service2.SyncManagerProvider;
import com.ixvoro.android.dcapp.service2.SyncService;
import com.ixvoro.android.dcapp.cache.DbSourceProvider;
import com.ixvoro.android.dcapp.cache.LocalDataRepository;
import com.ixvoro.android.dcapp.cache.UserDbSource;
import com.ixvoro.android.dcapp.cache.helper.DbHelper;
import com.ixvoro.android.dcapp.support.preference.PreferencesFactory;
import com.ixvoro.android.dcapp.support.preference.PreferencesSource;
import com.ixvoro.android.dcapp.remote.ApiService;
import com.ixvoro.android.dcapp.remote.DcApiService;
import com.ixvoro.android.dcapp.remote.DcApiServiceFactory;
import com.ixvoro.android.dcapp.remote.LookupKey;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationComponentImpl implements ApplicationComponent {

    /**
     * All of these are assigned only in initialize, and several are set as side effects of
     * assignments nested inside factory arguments.
     */
    private Provider<Context> contextProvider;
    private Provider<ApiService> serviceBindingProvider;
    private Provider<DcApiService> dcApiServiceProvider;
    private Provider<LookupKey> lookupKeyProvider;
    private Provider<PreferencesSource> preferencesSourceProvider;
    private Provider<UserDbSource> userDbSourceProvider;
    private Provider<DbHelper> dbHelperProvider;
    private Provider<LocalDataRepository> dbSourceProvider;
    private Provider<SyncManager> syncManagerProvider;
    private Provider<SyncService> syncServiceProvider;

    private ApplicationComponentImpl(ApplicationModule applicationModule) {
        initialize(applicationModule);
    }

    public static Builder builder() {
        return new Builder();
    }

    // Wires the provider graph; single-instance bindings are wrapped in DoubleCheck.
    private void initialize(ApplicationModule applicationModule) {

        this.contextProvider =
                ContextFactory.create(applicationModule);

        // Arguments are evaluated before the call, so lookupKeyProvider is stored first, then
        // dcApiServiceProvider wrapping it, and only then the service binding that depends on
        // dcApiServiceProvider.
        this.serviceBindingProvider =
                DoubleCheck.provider(ServiceBindingFactory.create(applicationModule, dcApiServiceProvider = DoubleCheck.provider(DcApiServiceFactory.create
                        (lookupKeyProvider = DoubleCheck.provider(LookupKeyFactory.create(applicationModule))))));

        // The preferences binding takes the shared PreferencesFactory instance along with the
        // module.
        this.preferencesSourceProvider =
                DoubleCheck.provider(PreferencesSourceFactory.create(applicationModule, PreferencesFactory.getInstance()
                ));

        // This uses the same nesting pattern. dbHelperProvider, like contextProvider, is stored
        // unwrapped, so each get on it goes straight to its factory, while dbSourceProvider and
        // userDbSourceProvider are memoized.
        this.userDbSourceProvider =
                DoubleCheck.provider(UserDbSourceFactory.create(applicationModule, dbSourceProvider =
                        DoubleCheck.provider(DbSourceProvider.create(
                                dbHelperProvider = DatabaseHelperFactory.create(applicationModule)))));

        // This must stay after the assignments of the four providers it receives, or a null field
        // would be passed into the sync manager factory.
        this.syncManagerProvider =
                DoubleCheck.provider(SyncManagerProvider.createProvider(
                        contextProvider, serviceBindingProvider, preferencesSourceProvider, userDbSourceProvider));

        // This comes last because it depends on syncManagerProvider. Wrapping it in DoubleCheck is
        // what makes syncService return one shared instance.
        this.syncServiceProvider =
                DoubleCheck.provider(SyncServiceFactory.create(
                        applicationModule, syncManagerProvider));


    }

    @Override
    public SyncService syncService() {

        // The first call creates the whole chain behind the sync service, and later calls return
        // the memoized instance.
        return this.syncServiceProvider.get();
    }

    @Override
    public void inject(BestApp app) {

    }

    public static final class Builder {
        private ApplicationModule applicationModule;

        private Builder() {
        }

        public ApplicationComponent build() {
            // Throws IllegalStateException if applicationModule was never set. The setter itself
            // rejects null with NullPointerException.
            Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);

            return new ApplicationComponentImpl(applicationModule);
        }

        public Builder applicationModule(ApplicationModule applicationModule) {
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }
    }
}
