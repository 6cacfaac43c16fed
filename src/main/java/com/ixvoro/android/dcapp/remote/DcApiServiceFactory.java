package com.ixvoro.android.dcapp.remote;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory that builds a new DcApiService from the ApiClient provider on every get call.
 */
public final class DcApiServiceFactory implements Factory<DcApiService> {
  private final Provider<ApiClient> provider;

  public DcApiServiceFactory(Provider<ApiClient> provider) {
    this.provider = provider;
  }

  @Override
  public DcApiService get() {
    // No caching here, so each call makes a new instance unless the binding is scoped elsewhere.
    return newInstance(provider.get());
  }

  public static DcApiService newInstance(ApiClient client) {
    return new DcApiService(client);
  }

  public static DcApiServiceFactory create(Provider<ApiClient> provider) {
    return new DcApiServiceFactory(provider);
  }
}
