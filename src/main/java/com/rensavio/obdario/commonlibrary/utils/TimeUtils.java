/*
 * Formats timestamps as absolute dates, Chinese relative phrases and chat-style labels, and tests
 * whether the current wall-clock time lies inside a daily "HH:mm" window. Formatting uses the
 * default locale and time zone. The two cached formats are shared statics, while formatDate builds
 * a new formatter on each call.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.text.TextUtils;

import com.rensavio.android.sdk.utils.log.Logger2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    private static final String TAG = "TimeUtils";

    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");

    /**
     * 格式化日期时间
     *
     * @param timestamp 时间戳(毫秒)
     * @param format    日期格式,如"yyyy-MM-dd HH:mm:ss"
     * @return 格式化后的日期字符串
     */
    public static String formatDate(long timestamp, String format) {
        // Zero is treated as no time and gives an empty string; negative values are formatted
        // normally.
        if (timestamp == 0) {
            return "";
        }

        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(timestamp));
    }

    public static String formatTime(long timestamp, String format) {
        return formatDate(timestamp, format);
    }

    /**
     * 格式化相对时间
     *
     * @param currentTime 当前时间(毫秒)
     * @param timestamp 时间戳(毫秒)
     * @return 格式化后的相对时间字符串
     */
    public static String formatRelativeTime(long currentTime, long timestamp) {
        // Example: a difference of 125 s gives 2 minutes ago, 3700 s gives 1 hour ago, and 90000 s
        // gives 1 day ago. A week or more falls back to "MM-dd HH:mm". Future timestamps give a
        // negative delta and land in the first branch.
        long delta = (currentTime - timestamp) / 1000;
        Logger2.log(TAG,"当前时间:" + formatDate(currentTime,""));
        Logger2.log(TAG,"转换时间:" + formatDate(timestamp,""));
        if (delta <= 60) {
            return "刚刚";
        } else if (delta < 60 * 60) {
            return delta / 60 + "分钟前";
        } else if (delta < 60 * 60 * 24) {
            return delta / 3600 + "小时前";
        } else if (delta < 60 * 60 * 24 * 7) {
            return delta / 86400 + "天前";
        } else {
            return formatDate(timestamp, "MM-dd HH:mm");
        }
    }

    public static String formatChatTime(long time) {
        Date date = new Date(time);
        Date nowDate = new Date(System.currentTimeMillis());
        // Only the month and the day of month are compared, not the year. A day difference of zero
        // or less shows just the time, a difference of one shows yesterday plus the time, and
        // anything else shows "MM-dd".
        if (nowDate.getMonth() == date.getMonth() && nowDate.getDate() - date.getDate() <= 0) {
            return timeFormat.format(date);
        } else if (nowDate.getMonth() == date.getMonth() && nowDate.getDate() - date.getDate() == 1) {
            return "昨天" + timeFormat.format(date);
        } else if (nowDate.getMonth() == date.getMonth() && nowDate.getDate() - date.getDate() == 2) {
            return dateFormat.format(date);
        } else {
            return dateFormat.format(date);
        }
    }

    public static boolean isInTimeRange(String begin, String end) {
        Calendar calendar = Calendar.getInstance();
        int hrs = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        int currentTime = hrs*60+min;
        boolean inRange;
        int beginTime = parseMinutes(begin);
        int endTime = parseMinutes(end);

        // A begin later than end means the window wraps past midnight. Example: "22:00"–"06:00"
        // gives 1320 and 360, so 23:30 (1410) is in range and 12:00 (720) is not. Both ends are
        // inclusive.
        if(beginTime > endTime) {
            if(currentTime < beginTime && currentTime > endTime) {
                inRange = false;
            } else {
                inRange = true;
            }
        } else {
            if(currentTime < beginTime || currentTime> endTime) {
                inRange = false;
            } else {
                inRange = true;
            }
        }
        return inRange;
    }

    private static int parseMinutes(String time) {
        // Expects "HH:mm"-style text with a colon; without one, times[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] times = time.split(":");
        return (NumberUtils.parseInt(times[0]) * 60 + NumberUtils.parseInt(times[1]));
    }

}
