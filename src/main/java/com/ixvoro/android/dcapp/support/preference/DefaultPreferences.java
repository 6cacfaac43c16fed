package com.ixvoro.android.dcapp.support.preference;

import com.blankj.utilcode.util.else__2;

/**
 * Empty marker source; constructing it passes the name "pref_default" to a utility call.
 */
public class DefaultPreferences implements PreferencesSource {
    public DefaultPreferences() {
        else__2.if__3("pref_default");
    }
}
