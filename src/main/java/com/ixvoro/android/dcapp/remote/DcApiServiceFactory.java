package com.ixvoro.android.dcapp.remote;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory that builds a new DcApiService from the LookupKey provider on every get call.
 */
public final class DcApiServiceFactory implements Factory<DcApiService> {
  private final Provider<LookupKey> provider;

  public DcApiServiceFactory(Provider<LookupKey> provider) {
    this.provider = provider;
  }

  @Override
  public DcApiService get() {
    // No caching here, so each call makes a new instance unless the binding is scoped elsewhere.
    return newInstance(provider.get());
  }

  public static DcApiService newInstance(LookupKey client) {
    return new DcApiService(client);
  }

  public static DcApiServiceFactory create(Provider<LookupKey> provider) {
    return new DcApiServiceFactory(provider);
  }
}
