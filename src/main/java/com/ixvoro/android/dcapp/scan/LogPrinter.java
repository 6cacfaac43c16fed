package com.ixvoro.android.dcapp.scan;

import android.util.Log;

public class LogPrinter extends catch_.do_.do_.if_ {
    @Override
    protected void do__6(int level, String tag, String msg, Throwable t) {
        if (do__11(tag, level)) {
            if (tag == null) {
                tag = "Release";
            }
            Log.println(level, tag, msg);
        }
    }

    /**
     * Drops VERBOSE, DEBUG and INFO so only WARN and above reach the system log.
     */
    @Override
    protected boolean do__11(String tag, int level) {
        if (level == Log.VERBOSE) return false;
        if (level == Log.DEBUG) return false;
        if (level == Log.INFO) return false;
        return true;
    }
}
