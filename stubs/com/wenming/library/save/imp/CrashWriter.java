/*
 * Stand-in for the crash writer of the crash/log collector com.wenming.library (CrashWriter),
 * written from the app's callers: it appends each uncaught exception, with the time, the app
 * version and the device, to the day's file LOG_FILE_NAME in the day folder, encoded in GBK
 * (MyApplication.sendLogFile reads it so).
 */
package com.wenming.library.save.imp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashWriter extends com.wenming.library.save.BaseSaver {
    /** Tag of this writer. */
    public static final String TAG = "CrashWriter";

    /** Name of the day's crash file. */
    public static final String LOG_FILE_NAME = "CrashLog.txt";

    private final Context context;

    public CrashWriter(Context context) {
        this.context = context;
    }

    @Override
    public synchronized void writeCrash(Thread thread, Throwable ex) {
        File folder = new File(dayFolder());
        folder.mkdirs();
        Writer out = null;
        try {
            out = new OutputStreamWriter(new FileOutputStream(new File(folder, LOG_FILE_NAME), true), "GBK");
            PrintWriter pw = new PrintWriter(out);
            pw.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                pw.println("app: " + context.getPackageName() + " " + info.versionName + " (" + info.versionCode + ")");
            } catch (Exception e) {
                pw.println("app: " + context.getPackageName());
            }
            pw.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                    + " (API " + Build.VERSION.SDK_INT + ")");
            pw.println("thread: " + thread.getName());
            ex.printStackTrace(pw);
            pw.println();
            pw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
