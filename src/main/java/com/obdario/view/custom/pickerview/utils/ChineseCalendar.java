package com.obdario.view.custom.pickerview.utils;

import java.util.Date;

/**
 * The Chinese lunar date of a day, read with get(CHINESE_YEAR / CHINESE_MONTH / CHINESE_DATE)
 * (a leap month is negative) or as text with getChinese. Built on the system's (ICU) Chinese
 * calendar.
 */
public class ChineseCalendar {

    public static final int CHINESE_YEAR = 801;
    public static final int CHINESE_MONTH = 802;
    public static final int CHINESE_DATE = 803;

    /** ICU counts Chinese years from 2637 BCE; the lunar year starting in Gregorian year y is y + 2637. */
    static final int YEAR_OFFSET = 2637;

    private static final String[] MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};

    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};

    private static final String[] DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private final android.icu.util.ChineseCalendar calendar;

    public ChineseCalendar(Date date) {
        calendar = new android.icu.util.ChineseCalendar(date);
    }

    public int get(int field) {
        switch (field) {
            case CHINESE_YEAR:
                // EXTENDED_YEAR is the count from 2637 BCE, so the lunar year that starts in early
                // 1990 gives 4627 - 2637 = 1990.
                return calendar.get(android.icu.util.Calendar.EXTENDED_YEAR) - YEAR_OFFSET;
            case CHINESE_MONTH:
                int month = calendar.get(android.icu.util.Calendar.MONTH) + 1;
                // A leap month comes back negative, so the leap month after the fourth month is -4
                // and the ordinary fourth month is 4.
                return calendar.get(android.icu.util.Calendar.IS_LEAP_MONTH) == 1 ? -month : month;
            case CHINESE_DATE:
                return calendar.get(android.icu.util.Calendar.DAY_OF_MONTH);
            default:
                throw new IllegalArgumentException("field " + field);
        }
    }

    /** The month ("闰四月") or day ("初八") as text; the year as its digits ("一九九〇年"). */
    public String getChinese(int field) {
        switch (field) {
            case CHINESE_YEAR:
                return LunarUtils.getLunarYearText(get(CHINESE_YEAR));
            case CHINESE_MONTH:
                return getChineseMonthName(get(CHINESE_MONTH));
            case CHINESE_DATE:
                return getChineseDateName(get(CHINESE_DATE));
            default:
                throw new IllegalArgumentException("field " + field);
        }
    }

    public static String getChineseMonthName(int month) {
        // month must be ±1 to ±12; 0 or anything beyond 12 indexes outside MONTH_NAMES.
        String name = MONTH_NAMES[Math.abs(month) - 1];
        return month < 0 ? "闰" + name : name;
    }

    public static String getChineseDateName(int day) {
        // 10, 20 and 30 are special-cased because the table would give "初十", "十十" and "三十" for
        // them; 20 must read "二十".
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        // For the other days from 1 to 29, the tens pick the prefix and the units pick the digit:
        // 8 → "初八", 15 → "十五", 21 → "廿一". Day 0 or days above 39 fall outside the tables.
        return DAY_TENS[day / 10] + DIGITS[day % 10];
    }

    /**
     * Days of a lunar month (29 or 30); month < 0 is the leap month after |month|, and 0 is returned
     * when the year has no such leap month.
     */
    public static int daysInChineseMonth(int year, int month) {
        android.icu.util.ChineseCalendar calendar = monthStart(year, month);
        if (calendar == null) {
            return 0;
        }
        return calendar.getActualMaximum(android.icu.util.Calendar.DAY_OF_MONTH);
    }

    /** The first day of a lunar month, null when there is no such (leap) month. */
    static android.icu.util.ChineseCalendar monthStart(int year, int month) {
        android.icu.util.ChineseCalendar calendar = new android.icu.util.ChineseCalendar();
        // Clears the fields that the constructor filled from the current time, so only the fields
        // set below decide the date.
        calendar.clear();
        calendar.set(android.icu.util.Calendar.EXTENDED_YEAR, year + YEAR_OFFSET);
        calendar.set(android.icu.util.Calendar.MONTH, Math.abs(month) - 1);
        calendar.set(android.icu.util.Calendar.IS_LEAP_MONTH, month < 0 ? 1 : 0);
        calendar.set(android.icu.util.Calendar.DAY_OF_MONTH, 1);
        // Reading the fields back makes ICU resolve them. A leap month that the year lacks comes
        // back as another month, or without the leap flag, and the check below turns that into
        // null.
        boolean leap = calendar.get(android.icu.util.Calendar.IS_LEAP_MONTH) == 1;
        if (leap != (month < 0) || calendar.get(android.icu.util.Calendar.MONTH) != Math.abs(month) - 1) {
            return null;
        }
        return calendar;
    }

    /** The Gregorian day of a lunar date, null when the date does not exist. */
    public static Date toSolarDate(int year, int month, int day) {
        android.icu.util.ChineseCalendar calendar = monthStart(year, month);
        // The day is checked against the month's length before it is set. ICU calendars are
        // lenient by default, so day 31 would otherwise roll into the next month.
        if (calendar == null || day < 1 || day > calendar.getActualMaximum(android.icu.util.Calendar.DAY_OF_MONTH)) {
            return null;
        }
        calendar.set(android.icu.util.Calendar.DAY_OF_MONTH, day);
        return calendar.getTime();
    }
}
