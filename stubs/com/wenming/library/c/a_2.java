/*
 * Stand-in for the base log saver of the crash/log collector com.wenming.library (named
 * com.wenming.library.c.a_2 in the app's release build), written from the app's callers: the day
 * folder of the logs (e) and the date format that names it (b). Members keep the names the callers
 * use.
 */
package com.wenming.library.c;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class a_2 {
    /** Names the day folders: <folder>Log/<yyyy-MM-dd>/. */
    public static final SimpleDateFormat b = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /** The day folder last written or read, ending in "/". */
    public static String e;

    /** The day folder for now, under the collector's log folder; also kept in e. */
    protected static String dayFolder() {
        e = com.wenming.library.LogReport.getInstance().getROOT() + "Log/" + b.format(new Date(System.currentTimeMillis())) + "/";
        return e;
    }

    /** Saves what is known of an uncaught exception. */
    public abstract void writeCrash(Thread thread, Throwable ex);
}
