/*
 * Formats today's Chinese lunar month and day using android.icu's ChineseCalendar. Both methods
 * return an empty string below API 24 (N), where that class is not available.
 */
package com.pelrelia.nav2.utils;

import android.icu.util.ChineseCalendar;
import android.os.Build;

import java.util.Date;

public class DateUtils {

    /**
     * The character at index i is the numeral for i + 1, so day % 10 - 1 and day / 10 - 1 select
     * from it directly.
     */
    private static final String DIGITS = "一二三四五六七八九十";
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿", "三"};

    public static String getLunarMonth() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return "";
        }
        ChineseCalendar calendar = new ChineseCalendar(new Date());
        String leap = calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
        // ChineseCalendar.MONTH is zero-based, so it indexes MONTHS directly. The leap prefix is
        // added only when IS_LEAP_MONTH is 1.
        return leap + MONTHS[calendar.get(ChineseCalendar.MONTH)] + "月";
    }

    public static String getLunarDay() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return "";
        }
        int day = new ChineseCalendar(new Date()).get(ChineseCalendar.DAY_OF_MONTH);
        // Round days take the other branch, because day % 10 - 1 would be -1. For example, 10
        // gives "初十" and 20 gives DIGITS.charAt(1) + "十". For any other day, such as 23, the
        // result is TENS[2] + DIGITS.charAt(2).
        if (day == 10 || day == 20 || day == 30) {
            return (day == 10 ? "初" : DIGITS.charAt(day / 10 - 1) + "") + "十";
        }
        return TENS[day / 10] + DIGITS.charAt(day % 10 - 1);
    }
}
