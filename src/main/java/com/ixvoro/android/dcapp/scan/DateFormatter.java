/*
 * Formats an epoch-millisecond value with the given SimpleDateFormat pattern in the default locale
 * and time zone, and builds a new formatter on each call.
 */
package com.ixvoro.android.dcapp.scan;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
    public static String formatMillis(Long millis, String format) {
        SimpleDateFormat sf = new SimpleDateFormat(format);
        return sf.format(new Date(millis));
    }
}
