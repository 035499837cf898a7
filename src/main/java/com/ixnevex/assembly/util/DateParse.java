/*
 * Formats dates with the device's default locale and the pattern year-month-day hour:minute:second
 * unless another is given. formatDate builds a fresh formatter on every call and falls back to the
 * default pattern when the pattern is null.
 */
package com.ixnevex.assembly.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateParse {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static DateFormat mDateFormat = new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault());

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern, Locale.getDefault()).format(new Date(millis));
    }
}
