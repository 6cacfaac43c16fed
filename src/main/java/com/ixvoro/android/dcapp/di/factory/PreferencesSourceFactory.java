/*
 * Turns DefaultPreferences into the PreferencesSource interface for Dagger. get() pulls a
 * DefaultPreferences from the injected provider, passes it through
 * ApplicationModule.bindPreferencesSource and null-checks the result. create() and the constructor
 * only store the module and provider.
 */
package com.ixvoro.android.dcapp.di.factory;

import static dagger.internal.Preconditions.checkNotNull;

import com.ixvoro.android.dcapp.support.preference.DefaultPreferences;
import com.ixvoro.android.dcapp.support.preference.PreferencesSource;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PreferencesSourceFactory implements Factory<PreferencesSource> {
  private final ApplicationModule module;

  private final Provider<DefaultPreferences> provider;

  public PreferencesSourceFactory(ApplicationModule module,
      Provider<DefaultPreferences> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public PreferencesSource get() {
    // provider.get() runs on every call, so the lifetime of the DefaultPreferences instance is set
    // by that provider, not by this factory.
    return providePreferencesSource(module, provider.get());
  }

  public static PreferencesSource providePreferencesSource(ApplicationModule instance,
      DefaultPreferences pref) {
    return checkNotNull(instance.bindPreferencesSource(pref), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PreferencesSourceFactory create(ApplicationModule module,
      Provider<DefaultPreferences> provider) {
    return new PreferencesSourceFactory(module, provider);
  }
}
