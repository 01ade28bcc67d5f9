/*
 * Stand-in for the crash/log collector com.wenming.library (its configuration entry point,
 * LogReport), written from the app's callers (MyApplication, LogCleanupCallback). It keeps the
 * log folder, the size cap of the saved logs and the saver, and on init(Context) catches the
 * app's uncaught exceptions into the saver's files under <folder>Log/<date>/.
 */
package com.wenming.library;

import android.content.Context;

import java.io.File;

public class LogReport {
    private static LogReport instance;

    private long cacheSize;
    private String root;
    private boolean wifiOnly;
    private com.wenming.library.save.BaseSaver saver;

    private LogReport() {
    }

    /** The one configuration of the collector. */
    public static synchronized LogReport getInstance() {
        if (instance == null) {
            instance = new LogReport();
        }
        return instance;
    }

    /** Size cap, in bytes, of everything saved under the log folder. */
    public LogReport setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
        return this;
    }

    /** Folder the logs are saved under (kept as given; its day folders go in its "Log/"). */
    public LogReport setLogDir(Context context, String logDir) {
        this.root = logDir;
        return this;
    }

    /**
     * Whether the collected logs may only leave the device over Wi-Fi. The app sends the files
     * itself (MyApplication.sendLogFile), so the setting is only kept here.
     */
    public LogReport setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    /** The saver that writes the crash files. */
    public LogReport setLogSaver(com.wenming.library.save.BaseSaver saver) {
        this.saver = saver;
        return this;
    }

    /**
     * Starts collecting: an uncaught exception on any thread is written by the saver, then handed
     * to the handler that was installed before.
     */
    public void init(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                try {
                    if (saver != null) {
                        trim();
                        saver.writeCrash(thread, ex);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    /** The log folder as set by setLogDir(Context, String). */
    public String getROOT() {
        return root;
    }

    /**
     * Keeps the saved logs within the size cap: whole day folders go, oldest first (their
     * yyyy-MM-dd names sort by date); if today's folder alone is over the cap it is emptied too.
     */
    private void trim() {
        if (cacheSize <= 0) {
            return;
        }
        File[] days = new File(root + "Log/").listFiles();
        if (days == null) {
            return;
        }
        java.util.Arrays.sort(days);
        long total = 0;
        for (File day : days) {
            total += sizeOf(day);
        }
        for (int k = 0; k < days.length && total > cacheSize; k++) {
            total -= sizeOf(days[k]);
            delete(days[k]);
        }
    }

    private static long sizeOf(File f) {
        if (f.isFile()) {
            return f.length();
        }
        long size = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        f.delete();
    }
}
