/*
 * Timber tree that writes messages to Android's Log, drops the VERBOSE, DEBUG and INFO levels, and
 * tags messages that have no tag as Release.
 */
package com.ixvoro.android.dcapp.scan;

import android.util.Log;

public class LogPrinter extends timber.log.Timber.Tree {
    @Override
    protected void log(int level, String tag, String msg, Throwable t) {
        if (isLoggable(tag, level)) {
            if (tag == null) {
                tag = "Release";
            }
            Log.println(level, tag, msg);
        }
    }

    @Override
    protected boolean isLoggable(String tag, int level) {
        // Any other level, including WARN, ERROR and ASSERT, passes this check.
        if (level == Log.VERBOSE) return false;
        if (level == Log.DEBUG) return false;
        if (level == Log.INFO) return false;
        return true;
    }
}
