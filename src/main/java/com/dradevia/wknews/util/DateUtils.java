package com.dradevia.wknews.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期的格式化、解析和时间戳换算。服务端的时间戳是秒。
 */
public class DateUtils {

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * As "yyyy-MM-dd HH:mm".
     */
    public static String formatDate(Date date) {
        return formatDate(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * null when text does not match the pattern.
     */
    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A timestamp in seconds, such as "1500000000", as a date.
     */
    public static Date parseTimestamp(String seconds) {
        return new Date(Long.parseLong(seconds) * 1000L);
    }

    public static long toUnixSeconds(Date date) {
        return date.getTime() / 1000L;
    }

    public static long getTimeMillis(Date date) {
        return date.getTime();
    }

    /**
     * How long ago the date was: 刚刚 under a minute, then minutes, hours and days (under 30
     * days); older dates as yyyy-MM-dd.
     */
    public static String formatRelativeTime(Date date) {
        long seconds = (System.currentTimeMillis() - date.getTime()) / 1000L;
        if (seconds < 60) {
            return "刚刚";
        }
        long minutes = seconds / 60;
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours + "小时前";
        }
        long days = hours / 24;
        if (days < 30) {
            return days + "天前";
        }
        return formatDate(date, "yyyy-MM-dd");
    }
}
