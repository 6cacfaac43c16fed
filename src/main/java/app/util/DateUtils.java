/*
 * Static helpers that format, parse and shift java.util.Date values. formatDate and parseDate fall
 * back to the pattern yyyy-MM-dd HH:mm:ss when the pattern is null, and each call builds its own
 * SimpleDateFormat.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static long daysBetween(Date date1,Date date2)
    {
        // Integer division of the millisecond gap by 86,400,000 truncates toward zero, so 36 hours
        // gives 1 and minus 36 hours gives -1. The result is positive when date1 is the later
        // date.
        return (date1.getTime()-date2.getTime())/(60*60*1000*24);
    }


    public static String formatDate(Date date, String pattern) {
        if(pattern == null) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        if(date == null) {
            return "";

        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            return simpleDateFormat.format(date);
        }
    }

    public static Date parseDate(String date, String pattern){
        if(pattern == null) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }

        if(date == null) {
            return null;
        } else {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            try {
                return format.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Date addDays(Date date, int days){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day= calendar.get(Calendar.DATE);
        // Calendar is lenient by default, so a day past the month's end rolls over: Jan 30 plus 5
        // days becomes Feb 4.
        calendar.set(Calendar.DATE,day+days);
        return calendar.getTime();

    }
}
