/*
 * Formats and parses dates with SimpleDateFormat patterns, building on DateUtil2's parseToMillis
 * and formatMillis; the today check compares a string prefix with the current date in the default
 * time zone.
 */
package com.obdario.common.util;

import com.obdario.e0.display.DateUtil2;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化与解析，其余方法见 DateUtil2
 */
public class DateUtil extends DateUtil2 {

    /** 当前时间按 format 格式化 */
    public static String getCurrentDateString(String format) {
        // A new formatter per call keeps threads from sharing SimpleDateFormat's mutable state;
        // default locale and time zone apply.
        return new SimpleDateFormat(format).format(new Date());
    }

    /** 按 format 解析为毫秒，失败为 0 */
    public static long getTimeLong(String format, String time) {
        if (time == null) {
            return 0;
        }
        return parseToMillis(time, format);
    }

    /** 毫秒转 "yyyy-MM-dd HH:mm:ss"，0 为空串 */
    public static String longToStringTime(long millis) {
        return formatMillis(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /** 日期（"yyyy-MM-dd" 开头）是否是今天 */
    public static boolean isToDay(String date) {
        // A plain prefix test: any text starting with today's "yyyy-MM-dd" string counts, whatever
        // follows.
        return date != null && date.startsWith(getCurrentDateString("yyyy-MM-dd"));
    }

    /** "2020.01.02" 转 "2020-01-02" */
    public static String dotCoverBar(String date) {
        return date == null ? "" : date.replace('.', '-');
    }
}
