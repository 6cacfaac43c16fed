/*
 * Null-aware string helpers: isEmpty rejects only null or zero length, isBlank also treats
 * whitespace-only text as blank, and nullToDash replaces null with "-".
 */
package com.ixvoro.android.dcapp.scan;

public class StringUtils {
    public static String nullToDash(String s) {
        return s == null ? "-" : s;
    }

    public static boolean isDigits(String s) {
        // Requires non-null input; an empty string returns false because + needs at least one
        // digit.
        return s.matches("^\\d+$");
    }

    public static boolean isBlank(String value) {
        if (value == null) return true;
        if ("".equals(value.trim())) return true;
        return false;
    }

    public static boolean isNotBlank(String value) {
        return !isBlank(value);
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
