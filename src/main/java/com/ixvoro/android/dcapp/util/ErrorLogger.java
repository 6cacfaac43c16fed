/*
 * Static wrappers that send the app's errors and messages to Timber. The error-style methods log
 * at error level, while logMessage, logInfo, info and log(tag, message) log at info level. Several
 * methods do exactly the same thing under different names. Output goes only to the Timber trees
 * that are planted; with none, every call is dropped.
 */
package com.ixvoro.android.dcapp.util;

import timber.log.Timber;

/**
 * The app's error log, written through the Timber tree that BestApp plants.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void logError(Throwable t) {
        Timber.e(t);
    }

    public static void logError(Throwable t, String message) {
        Timber.e(t, message);
    }

    public static void logError(String message) {
        Timber.e(message);
    }

    /**
     * Timber takes the throwable first, so the two arguments swap places here.
     */
    public static void logUpgradeError(String message, Exception e) {
        Timber.e(e, message);
    }

    public static void logException(Exception e) {
        Timber.e(e);
    }

    public static void logMessage(String message) {
        Timber.i(message);
    }

    public static void logInfo(String message) {
        Timber.i(message);
    }

    public static void log(Throwable t) {
        Timber.e(t);
    }

    public static void log(String tag, String message) {
        // Timber applies the tag to this one log call only.
        Timber.tag(tag).i(message);
    }

    public static void error(Throwable t) {
        Timber.e(t);
    }

    public static void error(Throwable t, String message) {
        Timber.e(t, message);
    }

    public static void info(String message) {
        Timber.i(message);
    }
}
