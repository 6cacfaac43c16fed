/*
 * Binds DcApiService to the ApiService interface for Dagger. get() takes a DcApiService from the
 * provider, hands it to ApplicationModule.bindApiService and rejects a null result with
 * NullPointerException.
 */
package com.ixvoro.android.dcapp.di.factory;

import static dagger.internal.Preconditions.checkNotNull;

import com.ixvoro.android.dcapp.remote.ApiService;
import com.ixvoro.android.dcapp.remote.DcApiService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceBindingFactory implements Factory<ApiService> {
  private final ApplicationModule module;

  private final Provider<DcApiService> provider;

  public ServiceBindingFactory(ApplicationModule module,
      Provider<DcApiService> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ApiService get() {
    // A new lookup on the provider happens per call, so whether the service is shared depends
    // entirely on that provider.
    return bindApiService(module, provider.get());
  }

  public static ApiService bindApiService(ApplicationModule instance, DcApiService apiService) {
    return checkNotNull(instance.bindApiService(apiService), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServiceBindingFactory create(ApplicationModule module,
      Provider<DcApiService> provider) {
    return new ServiceBindingFactory(module, provider);
  }
}
