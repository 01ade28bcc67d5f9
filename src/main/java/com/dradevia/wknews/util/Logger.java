/*
 * Static wrappers over android.util.Log, one per level, each passing the message through
 * String.valueOf.
 */
package com.dradevia.wknews.util;

import android.util.Log;

/**
 * 日志工具:按级别写入系统日志。消息可以为 null(例如 e.getMessage()),写出时记作 "null"。
 */
public class Logger {

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * log and print are aliases: log writes at debug level, print at info level.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Without a tag the class name is used as the tag.
     */
    public static void log(String msg) {
        // The tag here is always "Logger".
        Log.d(Logger.class.getSimpleName(), String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
