/*
 * Handles log4j file logging under the BLogs folder on external storage. createLogger points the
 * root configuration at an Applog file named after the current date and returns a logger for the
 * class. deleteOldLogs removes the files in that folder whose age is more than six days.
 */
package com.ixvoro.android.dcapp.scan;

import de.mindpipe.android.logging.log4j.LogConfigurator;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import app.util.DateUtils;

public class LogUtils {
    //删除所有超过7天的log
    public static int deleteOldLogs() {
        File fileDir = new File(Environment.getExternalStorageDirectory() + "/BLogs");
        // listFiles returns null when the folder is missing or cannot be read, so nothing is
        // deleted and the method returns 0.
        File[] files = fileDir.listFiles();
        if (files == null) return 0;
        int num = 0;
        for (File file : files) {
            Date lastDate = new Date(file.lastModified());
            // The count includes every file for which delete was called, because the result of
            // delete is not checked.
            long daysBetween = DateUtils.daysBetween(new Date(), lastDate);
            if (daysBetween > 6) {//超出七天删除
                file.delete();
                num++;
            }
        }
        return num;
    }

    public static Logger createLogger (Class clazz) {
        LogConfigurator logConfigurator = new LogConfigurator();
        String datePattern = "yyyy-MM-dd";
        // The name carries today's date in yyyy-MM-dd form, so a call made on a new day writes to
        // a new file.
        String fileName = String.format("Applog_%s.log", new SimpleDateFormat(datePattern).format(new Date()));
        //设置日志路径
        logConfigurator.setFileName(Environment.getExternalStorageDirectory() + "/BLogs/" + fileName);
        //设置根日志级别
        logConfigurator.setRootLevel(Level.DEBUG);
        //设置 org.apache 的日志级别
        logConfigurator.setLevel("org.apache", Level.ERROR);
        // Each call reconfigures log4j globally, not just for clazz; a failure is printed and
        // swallowed, and a logger is returned anyway.
        try {
            logConfigurator.configure();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Logger.getLogger(clazz);
    }
}
