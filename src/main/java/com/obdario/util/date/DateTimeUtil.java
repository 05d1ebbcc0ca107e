package com.obdario.util.date;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间工具
 */
public class DateTimeUtil {

    /** The moment a Calendar stands at, as a Date. */
    public static Date Calendar2Date(Calendar calendar) {
        // The calendar must not be null.
        return calendar.getTime();
    }
}
