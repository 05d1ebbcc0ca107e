/*
 * Converts between Date, Timestamp and Calendar, shifts Calendars by fixed millisecond amounts,
 * parses and formats date strings with SimpleDateFormat, and turns second or millisecond counts
 * into clock-style or Chinese duration text. The static helpers keep no state, but the shifting
 * methods change the Calendar passed to them in place. Each instance also runs a stopwatch:
 * tickAndFormat advances its hours, minutes and seconds fields by one second per call and caches
 * their zero-padded text. The remaining field is a separate countdown with its own getter, setter
 * and decrement. The static elapsedSeconds field is written by tickAndFormat and
 * formatElapsedSince on any instance, so every instance sees the last value stored.
 */
package com.obdario.e0.display;

import android.text.format.DateUtils;

import com.obdario.common.util.StringUtils2;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 用于时间显示和数据转换
 */
public class DateUtil2 {

    /**
     * Stopwatch counters advanced by tickAndFormat; seconds and minutes wrap at 60, while hours
     * keeps growing with no upper limit.
     */
    public int hours = 0;
    public int minutes = 0;
    public int seconds = 0;
    /**
     * Two-digit text for the counters, refreshed only when tickAndFormat actually ticks; all three
     * start empty, not "00".
     */
    private String hoursText = "";//小时
    private String minutesText = "";//分钟
    private String secondsText = "";//秒
    /**
     * Countdown value used by getRemaining, setRemaining and decrementRemaining; it is independent
     * of the stopwatch counters.
     */
    private int remaining = 30;
    /**
     * Static, so it holds whatever the most recent tickAndFormat or formatElapsedSince call on any
     * instance stored.
     */
    public static long elapsedSeconds;
    /**
     * Whole seconds counted by this instance's tickAndFormat.
     */
    public int duration;

    public DateUtil2() {
    }

    /**
     * Keeps the same instant in epoch milliseconds; a null time throws NullPointerException.
     */
    public static Timestamp dateToTimestamp(Date time) {
        return new Timestamp(time.getTime());
    }

    public static Date calendarToDate(Calendar time) {
        return time.getTime();
    }


    public static Calendar timestampToCalendar(Timestamp time) {
        // Calendar.getInstance() supplies the default time zone and locale before the instant is
        // set.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        return calendar;
    }

    public static Calendar toCalendar(Date time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        return calendar;
    }

    public static Timestamp calendarToTimestamp(Calendar time) {
        return new Timestamp(time.getTimeInMillis());
    }

    public static Calendar parseCalendar(String value) {
        try {
            // Timestamp.valueOf only accepts the JDBC form yyyy-[m]m-[d]d hh:mm:ss[.f...]; null or
            // any other text lands in the catch and yields null.
            return timestampToCalendar(Timestamp.valueOf(value));
        } catch (Exception ce) {
            return null;
        }
    }

    /**
     * 指定日期加上millis毫秒
     */
    public static Calendar addMillis(Calendar baseTime, long millis) {
        // A null base starts from now; otherwise the passed Calendar itself is changed and
        // returned, so any caller holding it sees the shift.
        if (baseTime == null) {
            baseTime = Calendar.getInstance();
        }
        baseTime.setTimeInMillis(baseTime.getTimeInMillis() + millis);
        return baseTime;
    }

    /**
     * 指定日期减少millis毫秒
     */
    public static Calendar subtractMillis(Calendar baseTime, long millis) {
        // Mutates and returns the given Calendar, or a new Calendar set to now when the argument
        // is null.
        if (baseTime == null) {
            baseTime = Calendar.getInstance();
        }
        baseTime.setTimeInMillis(baseTime.getTimeInMillis() - millis);
        return baseTime;
    }

    /**
     * 按format解析日期字符串为毫秒数，解析失败返回0
     */
    public static long parseToMillis(String value, String format) {
        // A new formatter is built on each call, using the default locale and time zone.
        SimpleDateFormat df = new SimpleDateFormat(format);
        long ret = 0;
        try {
            // On ParseException ret stays 0, so a 0 result means the text did not parse, and
            // callers cannot tell it apart from the epoch itself.
            ret = df.parse(value).getTime();
        } catch (ParseException pe) {

        }
        return ret;
    }


    /**
     * 依据基准日期获取后一天日期Calendar
     */
    public static Calendar nextDay(Calendar baseTime) {
        if (baseTime == null) {
            baseTime = Calendar.getInstance();
        }
        // Adds exactly 86400000 ms, which is 24 hours, so across a daylight-saving change the
        // wall-clock hour moves by one.
        baseTime.setTimeInMillis(baseTime.getTimeInMillis() + (long) 86400000);
        return baseTime;
    }


    /**
     * 依据基准日期获取前一天日期Calendar
     */
    public static Calendar previousDay(Calendar baseTime) {
        if (baseTime == null) {
            baseTime = Calendar.getInstance();
        }
        baseTime.setTimeInMillis(baseTime.getTimeInMillis() - (long) 86400000);
        return baseTime;
    }

    /**
     * 给定日期加上days天
     */
    public static Calendar addDays(Calendar baseTime, int days) {
        // Example: days = 2 gives 172800000 ms. Like nextDay, this shifts by whole 24-hour spans,
        // not by calendar days.
        long millis = days * 24 * 60 * 60 * 1000L;
        if (baseTime == null) {
            baseTime = Calendar.getInstance();
        }
        baseTime.setTimeInMillis(baseTime.getTimeInMillis() + millis);
        return baseTime;
    }


    /**
     * 给定日期减少days天
     */
    public static Calendar subtractDays(Calendar baseTime, int days) {
        // Same arithmetic as addDays, subtracted from the given Calendar or from now.
        long millis = days * 24 * 60 * 60 * 1000L;
        if (baseTime == null) {
            baseTime = Calendar.getInstance();
        }
        baseTime.setTimeInMillis(baseTime.getTimeInMillis() - millis);
        return baseTime;
    }

    /**
     * 取日期中的日，baseTime为空时取当前时间
     */
    public static int getDayOfMonth(Calendar baseTime) {
        if (baseTime != null) {
            return baseTime.get(Calendar.DAY_OF_MONTH);
        }
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 取星期，baseTime为空时取当前时间
     */
    public static int getDayOfWeek(Calendar baseTime) {
        if (baseTime != null) {
            return baseTime.get(Calendar.DAY_OF_WEEK);
        }
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 取小时（12小时制），baseTime为空时取当前时间
     */
    public static int getHour(Calendar baseTime) {
        if (baseTime != null) {
            // Calendar.HOUR is the 12-hour field, 0 to 11, so noon and midnight both give 0.
            return baseTime.get(Calendar.HOUR);
        }
        return Calendar.getInstance().get(Calendar.HOUR);
    }

    /**
     * 取分钟，baseTime为空时取当前时间
     */
    public static int getMinute(Calendar baseTime) {
        if (baseTime != null) {
            return baseTime.get(Calendar.MINUTE);
        }
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * 取月份（从0开始），baseTime为空时取当前时间
     */
    public static int getMonth(Calendar baseTime) {
        if (baseTime != null) {
            return baseTime.get(Calendar.MONTH);
        }
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    /**
     * 取秒，baseTime为空时取当前时间
     */
    public static int getSecond(Calendar baseTime) {
        if (baseTime != null) {
            return baseTime.get(Calendar.SECOND);
        }
        return Calendar.getInstance().get(Calendar.SECOND);
    }

    /**
     * 取年份，baseTime为空时取当前时间
     */
    public static int getYear(Calendar baseTime) {
        if (baseTime != null) {
            return baseTime.get(Calendar.YEAR);
        }
        return Calendar.getInstance().get(Calendar.YEAR);
    }


    /**
     * 默认当前日历格式为：年份-月份-日期 时:分:秒
     */
    public static String getCurrentDateTime() {
        // Null base and null format fall through to now and to the yyyy-MM-dd HH:mm:ss default in
        // formatCalendar.
        return formatCalendar(null, null);
    }

    public static String getCurrentMonthDayTime() {
        return formatCalendar(null, "MM-dd HH:mm");
    }

    public static String getCurrentMonthDay() {
        return formatCalendar(null, "MM-dd");
    }


    /**
     * 依照formatStr描述格式返回当前格式化日历
     */
    public static String formatCalendar(Calendar baseTime, String formatStr) {
        if (baseTime == null) {
            baseTime = Calendar.getInstance();
        }
        // An empty format is treated like null and replaced by the 24-hour default pattern.
        if (formatStr == null || formatStr.equals("")) {
            formatStr = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat df = new SimpleDateFormat(formatStr);
        return df.format(baseTime.getTime());
    }

    /**
     * @param millis 日期毫秒数
     */
    public static String formatMillis(long millis, String formatStr) {
        // Exactly 0 returns empty text rather than the epoch date; negative values are still
        // formatted.
        if (millis == 0) {
            return "";
        }
        if (formatStr == null || formatStr.isEmpty()) {
            formatStr = "yyyy-MM-dd HH:mm:ss";
        }
        return new SimpleDateFormat(formatStr).format(new Date(millis));
    }

    /**
     * 根据给定时间转换时分秒字符串到HH:mm:ss
     */
    public static String formatHms(long second) {

        StringBuilder sb = new StringBuilder();
        // Example: 3725 s gives h = 1, left = 125, m = 2, s = 5, printed as 01:02:05. Hours are
        // padded only to two digits, so 360000 s prints 100:00:00.
        long h = second / 3600;
        long left = second - h * 3600;
        long m = left / 60;
        long s = left % 60;
        // Zero and negative inputs always show 00:00:00.
        if (second > 0) {
            sb.append(h >= 10 ? h : "0" + h).append(":").append(m >= 10 ? m : "0" + m).append(":").append(s >= 10 ? s : "0" + s);
            return sb.toString();
        } else {
            return "00:00:00";
        }
    }


    /**
     * 根据给定时间转换时分秒字符串到mm:ss 若没有小时则为00:00，否则为00:00:00
     */
    public static String formatClock(long second) {
        // Hours appear only when non-zero: 125 s gives 02:05, 3725 s gives 01:02:05, and zero or a
        // negative value gives 00:00.
        if (second > 0) {
            long h = second / 3600;
            long left = second - 3600 * h;
            long m = left / 60;
            long s = left % 60;
            if (h > 0) {
                return (h >= 10 ? h : "0" + h) + ":" + (m >= 10 ? m : "0" + m) + ":" + (s >= 10 ? s : "0" + s);
            } else {
                return (m >= 10 ? m : "0" + m) + ":" + (s >= 10 ? s : "0" + s);
            }
        } else {
            return "00:00";
        }
    }

    /**
     * 把秒数字符串转换为时间格式
     *
     * @param elapsedTime 秒数
     */

    public static String formatClockFromString(String elapsedTime) {
        return formatClock(StringUtils2.parseLongOrZero(elapsedTime));
    }

    /**
     * 依据给定毫秒数3601730转成00:00:00.1形式时间
     */
    public static String formatWithTenths(long milliSecond) {
        if (milliSecond > 0) {
            // Tracing 3601730 ms: second = 3601, h = 1, m = 0, s = 1, tenths = 730 / 100 = 7,
            // giving 01:00:01.7. The tenth digit is truncated, not rounded.
            long second = milliSecond / 1000;
            long h = second / 3600;
            long left = second - 3600 * h;
            long m = left / 60;
            long s = left % 60;
            long tenTh = (milliSecond % 1000) / 100; //十分之一秒
            StringBuilder sb = new StringBuilder();
            sb.append(h >= 10 ? h : "0" + h).append(":").append(m >= 10 ? m : "0" + m).append(":").append(s >= 10 ? s : "0" + s).append(".").append(tenTh);
            return sb.toString();
        } else {
            return "00:00:00.0";
        }
    }

    /**
     * 根据给定秒数转换为mm:ss
     */
    public static String formatMinutesSeconds(long second) {
        if (second > 0) {
            // Minutes are not folded into hours: 3725 s gives m = 62, s = 5, printed as 62:05.
            long m = second / 60;
            long left = second - 60 * m;
            long s = left % 60;
            return (m >= 10 ? m : "0" + m) + ":" + (s >= 10 ? s : "0" + s);
        } else {
            return "00:00";
        }
    }

    /**
     * 根据给定毫秒数转换为mm:ss:SSS
     */
    public static String formatMinutesSecondsMillis(long millis) {
        if (millis > 0) {
            long totalSeconds = millis / 1000;
            long m = totalSeconds / 60;
            long s = totalSeconds % 60;
            // Milliseconds are padded to three digits: 61005 ms gives m = 1, s = 1, ms = 5,
            // printed as 01:01:005.
            long ms = millis % 1000;
            return (m >= 10 ? m : "0" + m) + ":" + (s >= 10 ? s : "0" + s) + ":" + (ms >= 100 ? ms : ms >= 10 ? "0" + ms : "00" + ms);
        } else {
            return "00:00:000";
        }
    }

    /**
     * 把时间戳转为字符串
     */
    public static String formatTimestampString(String cc_time, String formatStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                formatStr);
        // cc_time must be decimal epoch milliseconds; any other text throws NumberFormatException
        // from Long.parseLong.
        String format_time = simpleDateFormat.format(new Date(Long
                .parseLong(cc_time)));
        return format_time;
    }

    /**
     * 剩余毫秒转为倒计时字符串HH:mm:ss
     */
    public static String formatCountdown(long millis) {
        // Truncates to whole seconds, so 1999 ms shows 00:00:01 and anything under 1000 ms shows
        // 00:00:00.
        return formatHms(millis / 1000);
    }

    /**
     * 毫秒时间转为指定格式字符串，同formatDate
     */
    public static String format(long date, String formatStr) {
        return formatDate(date, formatStr);
    }

    /**
     * 毫秒时间转为指定格式字符串
     */
    public static String formatDate(long date, String formatStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                formatStr);
        return simpleDateFormat.format(new Date(date));
    }

    /**
     * 格式化日期，"2015-10-26"---->"10-26"
     **/
    public static String reformatDate(String date, String format) {
        // Stays null when the input does not parse as yyyy-MM-dd; that exception is only printed
        // and not rethrown.
        String result = null;
        java.text.DateFormat df1 = new java.text.SimpleDateFormat("yyyy-MM-dd");
        java.text.DateFormat df2 = new java.text.SimpleDateFormat(format);
        Date d = null;
        try {
            d = df1.parse(date);
            result = df2.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long parseMonthDay(String date) {
        java.text.DateFormat df1 = new java.text.SimpleDateFormat("yyyy-MM-dd");
        // Expects at least three dash-separated parts; fewer throws
        // ArrayIndexOutOfBoundsException. The year is replaced by 2000, a leap year, so results
        // compare by month and day alone and 02-29 still parses.
        String[] dayAy = date.split("-");
        String monthDay = "2000" + "-" + dayAy[1] + "-" + dayAy[2];
        try {
            return df1.parse(monthDay).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /**
     * 格式化中文时间，3211秒 转成x小时x分x秒
     */
    public static String formatChineseDuration(long second) {
        StringBuilder sb = new StringBuilder();
        if (second > 0) {
            long h = second / 3600;
            long left = second - 3600 * h;
            long m = left / 60;
            long s = left % 60;
            // 3211 s gives h = 0, m = 53, s = 31, so the hour part is dropped: 53分31秒. Once hours
            // are present, minutes stay even when zero, so 3605 s gives 1小时0分5秒.
            String hours = h > 0 ? (h >= 10 ? h : "" + h) + "小时" : "";
            String minutes = (h > 0 || m > 0) ? (m >= 10 ? m : "" + m) + "分" : "";
            String secondes = (s >= 10 ? s : "" + s) + "秒";
            return sb.append(hours).append(minutes).append(secondes).toString();
        } else {
            return "0小时0分0秒";
        }
    }


    /**
     * 是否是同一天
     */
    public static boolean isSameDay(long timestiame) {
        String time = "";
        String time2 = "";
        // Both sides are formatted as local yyyy-MM-dd, so the test is the same calendar day in
        // the device time zone, not "within 24 hours".
        time = DateUtil2.formatDate(timestiame, "yyyy-MM-dd");
        time2 = DateUtil2.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");

        if (com.obdario.common.util.StringUtils2.nullToEmpty(time).equals(time2)) {
            return true;
        }

        return false;
    }


    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public int decrementRemaining() {
        // Never goes below 0 through this method, though setRemaining can still store a negative
        // value.
        if (remaining >= 1) remaining--;
        return remaining;
    }

    public String tickAndFormat(boolean reset) {
        // With reset true nothing advances and the cached text from the last tick is returned;
        // before any tick that text is still empty.
        if (!reset) {
            seconds++;
            // Carrying happens seconds first, then minutes, so 00:59:59 rolls both in one call and
            // becomes 01:00:00.
            if (seconds >= 60) {
                seconds = 0;
                minutes++;
            }
            if (seconds < 10)
                secondsText = "0" + seconds;
            else
                secondsText = "" + seconds;
            if (minutes >= 60) {
                minutes = 0;
                hours++;
            }
            if (minutes < 10)
                minutesText = "0" + minutes;
            else
                minutesText = "" + minutes;

            if (hours < 10)
                hoursText = "0" + hours;
            else
                hoursText = "" + hours;
        }

        // Total seconds, e.g. 1 h 2 min 5 s gives 3725; it is also stored in the shared static
        // elapsedSeconds.
        elapsedSeconds = hours * 60 * 60 + minutes * 60 + seconds;
        duration = (int) elapsedSeconds;

        // Drops the hour part while it is 00: after 65 ticks it shows 01:05, and after 3600 ticks
        // it shows 01:00:00.
        if (hoursText.equals("00")) {
            return minutesText + ":" + secondsText;
        } else {
            return hoursText + ":" + minutesText + ":" + secondsText;
        }
    }


    public String formatElapsedSince(long base) {
        // base is an epoch-millisecond start time; integer division drops partial seconds.
        elapsedSeconds = (System.currentTimeMillis() - base) / 1000;
        String timeStr = DateUtils.formatElapsedTime(elapsedSeconds);
        // formatElapsedTime gives MM:SS below an hour and H:MM:SS above it. A 5-character result
        // gets "00:" and a 7-character one gets a leading "0", so 65 s becomes 00:01:05 and 3700 s
        // becomes 01:01:40. Longer results are left as they are.
        if (timeStr.length() == 5) {
            timeStr = "00:" + timeStr;
        } else if (timeStr.length() == 7) {
            timeStr = "0" + timeStr;
        }
        return timeStr;
    }

    /** 剩余毫秒转为 mm:ss（超过一小时为 HH:mm:ss），同 formatClock(毫秒 / 1000) */
    public static String formatMillisClock(long millis) {
        return formatClock(millis / 1000);
    }
}
