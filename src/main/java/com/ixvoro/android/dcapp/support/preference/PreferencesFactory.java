/*
 * Dagger factory that builds a new DefaultPreferences on every get() call. The factory itself is a
 * lazily created singleton, made the first time getInstance loads the Holder class.
 */
package com.ixvoro.android.dcapp.support.preference;

import dagger.internal.Factory;

public final class PreferencesFactory implements Factory<DefaultPreferences> {

    public static PreferencesFactory getInstance() {
        return Holder.INSTANCE;
    }

    public static DefaultPreferences createDefaultPreferences() {
        return new DefaultPreferences();
    }

    @Override
    public DefaultPreferences get() {
        return createDefaultPreferences();
    }

    private static final class Holder {
        private static final PreferencesFactory INSTANCE = new PreferencesFactory();
    }
}
