package com.obdario.view.custom.pickerview.utils;

/**
 * Lunar calendar helpers: the leap month of a year and the text of a year.
 */
public class LunarUtils {

    private static final String[] NUMBERS = {"〇", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /** The month after which the lunar year has its leap month, 0 when it has none. */
    public static int getLeapMonth(int year) {
        // A lunar year has at most one leap month, so the first month found as a leap month is the
        // answer. This takes up to 12 calendar builds per call.
        for (int month = 1; month <= 12; month++) {
            if (ChineseCalendar.monthStart(year, -month) != null) {
                return month;
            }
        }
        return 0;
    }

    /** The year in Chinese digits, e.g. 1990 → "一九九〇年". */
    public static String getLunarYearText(int year) {
        StringBuilder text = new StringBuilder();
        // year must not be negative; a '-' would index outside NUMBERS.
        for (char c : String.valueOf(year).toCharArray()) {
            text.append(NUMBERS[c - '0']);
        }
        return text.append("年").toString();
    }
}
