/*
 * Implements the empty PreferencesSource. Its constructor only obtains the SPUtils store named
 * "pref_default".
 */
package com.ixvoro.android.dcapp.support.preference;

import com.blankj.utilcode.util.SPUtils;

public class DefaultPreferences implements PreferencesSource {
    public DefaultPreferences() {
        SPUtils.getInstance("pref_default");
    }
}
