/*
 * Stand-in for the base log saver of the crash/log collector com.wenming.library (BaseSaver),
 * written from the app's callers: the day folder of the logs (dayFolderPath) and the date format
 * that names it (DATE_FORMAT).
 */
package com.wenming.library.save;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BaseSaver {
    /** Names the day folders: <folder>Log/<yyyy-MM-dd>/. */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /** The day folder last written or read, ending in "/". */
    public static String dayFolderPath;

    /** The day folder for now, under the collector's log folder; also kept in dayFolderPath. */
    protected static String dayFolder() {
        dayFolderPath = com.wenming.library.LogReport.getInstance().getROOT() + "Log/" + DATE_FORMAT.format(new Date(System.currentTimeMillis())) + "/";
        return dayFolderPath;
    }

    /** Saves what is known of an uncaught exception. */
    public abstract void writeCrash(Thread thread, Throwable ex);
}
