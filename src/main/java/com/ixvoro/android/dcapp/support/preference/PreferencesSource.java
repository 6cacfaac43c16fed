/*
 * Empty marker type that DefaultPreferences implements. It declares no methods.
 */
package com.ixvoro.android.dcapp.support.preference;

public interface PreferencesSource {
}
