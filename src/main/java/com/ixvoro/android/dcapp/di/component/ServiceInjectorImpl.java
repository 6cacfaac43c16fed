/*
 * Injects the upload service by fetching the sync service from the application component and
 * passing it to UploadServiceInjector.injectPendingStore. The builder must receive the application
 * component before build is called.
 */
package com.ixvoro.android.dcapp.di.component;

import com.ixvoro.android.dcapp.service.UploadService;
import com.ixvoro.android.dcapp.service.UploadServiceInjector;
import com.ixvoro.android.dcapp.service2.SyncService;

import dagger.internal.Preconditions;

public final class ServiceInjectorImpl implements ServiceInjector {

    private final ApplicationComponent applicationComponent;

    private ServiceInjectorImpl(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
    }

    public static Builder builder() {
        return new Builder();
    }


    @Override
    public void injectUploadService(UploadService service) {

        injectUploadServiceMembers(service);
    }

    private UploadService injectUploadServiceMembers(UploadService instance) {

        // The sync service is fetched from the component on each injection. With
        // ApplicationComponentImpl, whose provider is memoized, every upload service receives the
        // same instance.
        SyncService syncService = applicationComponent.syncService();
        // A null result fails fast with NullPointerException instead of being stored into the
        // service.
        Preconditions.checkNotNull(syncService, "Cannot return null from a non-@Nullable component method");
        UploadServiceInjector.injectPendingStore(
                instance, syncService);
        return instance;
    }

    public static final class Builder {
        private ApplicationComponent applicationComponent;

        private Builder() {
        }


        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
            return this;
        }

        public ServiceInjector build() {
            // Throws IllegalStateException if applicationComponent was never supplied.
            Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
            return new ServiceInjectorImpl(applicationComponent);
        }
    }
}
