/*
 * Formats a Date as text with fixed patterns, using the default locale and time zone, and returns
 * an empty string for null. A new SimpleDateFormat is built on every call.
 */
package com.raldaria.program.format;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
    // 只有日期
    public static String formatDate(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    // 日期和时间
    public static String formatDateTime(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * Same output as formatDateTime, including the empty string for null.
     */
    public static String format(Date date) {
        return formatDateTime(date);
    }
}
