/*
 * Static helpers that turn dates, durations, numbers and streams into display text, and text back
 * into values. Date parsing and formatting with fixed patterns go through getDateFormat, which
 * creates one SimpleDateFormat per pattern on first use and keeps it in a static field, so every
 * caller shares those instances. The relative-date methods rely on daysBetween, which counts
 * calendar days after clearing the time of day. readFile and readFileText read through readStream,
 * which uses NetworkConfig.encoding when no charset is given. Most bad input gives null, zero or
 * an empty string instead of an exception.
 */
package com.obdario.control.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import com.obdario.control.init.NetworkConfig;
import com.obdario.control.tools.FileUtils;

public class FormatUtils {
    /**
     * Created on first use by getDateFormat and then reused by every later call with the same
     * index.
     */
    private static SimpleDateFormat dateTimeFormat;
    private static SimpleDateFormat shortDateTimeFormat;
    private static SimpleDateFormat dateFormat;

    /**
     * Index 0 gives the full "yyyy-MM-dd HH:mm:ss" pattern, 1 the short unpadded pattern and 2 the
     * date-only one; because default shares case 0, any other index such as 5 also gets the full
     * pattern.
     */
    private static SimpleDateFormat getDateFormat(int index) {
        switch(index) {
            case 0:
            default:
                if (dateTimeFormat == null) {
                    dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                }

                return dateTimeFormat;
            case 1:
                if (shortDateTimeFormat == null) {
                    shortDateTimeFormat = new SimpleDateFormat("yy/M/d H:m");
                }

                return shortDateTimeFormat;
            case 2:
                if (dateFormat == null) {
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                }

                return dateFormat;
        }
    }

    public static String getCurrentDateTime() {
        return formatDateTime(new Date());
    }

    /**
     * A null input or text that does not fit the full date-time pattern gives null; a parse
     * failure also prints its stack trace.
     */
    public static Date parseDateTime(String dateText) {
        if (dateText == null) {
            return null;
        } else {
            try {
                return getDateFormat(0).parse(dateText);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Same as parseDateTime but with the date-only pattern, and a parse failure returns null
     * without printing anything.
     */
    public static Date parseDate(String dateText) {
        if (dateText == null) {
            return null;
        } else {
        try {
            return getDateFormat(2).parse(dateText);
        } catch (ParseException e) {
            return null;
        }
    }
    }

    /**
     * Parses with the date-only pattern and formats back with it, so input that begins with a
     * valid date comes back as just that date in padded form. Null or empty input gives "", and a
     * parse failure gives null.
     */
    public static String formatDate(String dateTime) {
        if (dateTime != null && !"".equals(dateTime)) {
            Date date;
            try {
                SimpleDateFormat sdf = getDateFormat(2);
                date = sdf.parse(dateTime);
                sdf = getDateFormat(2);
                return sdf.format(date);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return "";
        }
    }

    /**
     * Two nulls count as the same day and exactly one null as different. Otherwise it compares
     * year, month and day of month through the Date getters, which read the default time zone.
     */
    public static boolean isSameDay(Date day1, Date day2) {
        return day1 == null && day2 == null ? true :
                ((day1 != null || day2 == null) && (day1 == null || day2 != null) ?
                        day1.getYear() == day2.getYear() && day1.getMonth() == day2.getMonth() && day1.getDate() == day2.getDate() : false);
    }

    public static String readFileText(String filePath) {
        return readFile(filePath, NetworkConfig.encoding);
    }

    /**
     * The first character maps to 0 and the second to 1; anything else, including null, gives -1.
     * codeToGender below maps back and gives "" for unknown codes.
     */
    public static int genderToCode(String gender) {
        return "女".equals(gender) ? 0 : ("男".equals(gender) ? 1 : -1);
    }

    public static String codeToGender(String code) {
        return "0".equals(code) ? "女" : (!"1".equals(code) ? "" : "男");
    }

    /**
     * Goes through parseTenths with negatives allowed, so "3.14" becomes 31.4 and then "31.4";
     * unparsable text gives "0.0".
     */
    public static String toFloatText(String text) {
        float value = parseTenths(text, true);
        return String.valueOf(value);
    }

    /**
     * Only the exact, case-sensitive texts "1" and "true" count as true; null and every other
     * value give false.
     */
    public static Boolean parseBoolean(String flag) {
        boolean isTrue = false;
        if (flag != null && (flag.equals("1") || flag.equals("true"))) {
            isTrue = true;
        }

        return isTrue;
    }

    /**
     * The text must be a whole number of epoch milliseconds. Null or non-numeric text makes
     * Long.parseLong throw, which is caught and gives null.
     */
    public static Date parseMillisDate(String millisString) {
        try {
            long millis = Long.parseLong(millisString);
            return new Date(millis);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Text starting with "-" gives "0". Other text is rounded to three decimals with rounding mode
     * 4 (half up), so "1.23456" gives "1.235".
     */
    public static String formatDecimal3(String decimalText) {
        if (decimalText != null && decimalText.startsWith("-")) {
            return "0";
        } else {
            BigDecimal db = new BigDecimal(decimalText);
            return db.setScale(3, 4).toString();
        }
    }

    /**
     * 把日期时间字符串转成相对时间格式（今天、昨天、前天、一周前）
     * @param str	日期时间字符串，格式为yyyy-MM-dd HH:mm:ss
     * @param isHalf	为true时，一周及以上的日期显示为一周前
     * @return
     */
    public static String formatRelativeTime(String str, boolean isHalf) {
        // Parses with the full date-time pattern; text that fails to parse becomes null, which the
        // Date overload turns into "".
        return formatRelativeTime(parseDateTime(str), isHalf);
    }

    /**
     * days is positive for past dates and negative for future ones. Differences of 0, 1 and 2 days
     * give the today, yesterday and day-before labels with only "HH:mm". With isHalf, a difference
     * of seven days or more gives the week-ago label. Other cases give "MM-dd HH:mm", so a date
     * one day back gives the yesterday label plus its hour and minute.
     */
    public static String formatRelativeTime(Date date, boolean isHalf) {
        if (date != null) {
            // 计算距离当前日期的相距天数
            int days = daysBetween(date, new Date());

            String dateFormat = "MM-dd HH:mm";
            String relativeDateStr = "";
            // This branch handles future dates when isHalf is set. A positive epoch time keeps the
            // month-day-time pattern with no label; otherwise the week-ago label is returned.
            if (days < 0 && isHalf) {
                if (date.getTime() > 0) {
                    dateFormat = "MM-dd HH:mm";
                } else {
                    return "一周前 ";
                }
            } else {
                if (days == 0) {
                    relativeDateStr = "今天 ";
                    dateFormat = "HH:mm";
                } else if (days == 1) {
                    relativeDateStr = "昨天 ";
                    dateFormat = "HH:mm";
                } else if (days == 2) {
                    relativeDateStr = "前天 ";
                    dateFormat = "HH:mm";
                } else if (isHalf && days >= 7) {
                    return "一周前 ";
                }

            }
            // This builds a new formatter for each call instead of using the shared ones from
            // getDateFormat, because the pattern changes per case.
            dateFormat = relativeDateStr + (new SimpleDateFormat(dateFormat)).format(date);

            return dateFormat;
        } else {
            return "";
        }
    }

    /**
     * Clears hour, minute and second on both calendars in the default time zone, then divides the
     * difference in epoch seconds by 86400. For example, 23:59 on one day and 00:01 on the next
     * both become midnight, 86400 seconds apart, which gives 1. The result is negative when late
     * is before early.
     */
    public static final int daysBetween(Date early, Date late) {
        Calendar calst = Calendar.getInstance();
        Calendar caled = Calendar.getInstance();
        calst.setTime(early);
        caled.setTime(late);
        // 设置时间为0时
        calst.set(Calendar.HOUR_OF_DAY, 0);
        calst.set(Calendar.MINUTE, 0);
        calst.set(Calendar.SECOND, 0);
        caled.set(Calendar.HOUR_OF_DAY, 0);
        caled.set(Calendar.MINUTE, 0);
        caled.set(Calendar.SECOND, 0);
        return ((int)(caled.getTime().getTime() / 1000L) - (int)(calst.getTime().getTime() / 1000L)) / 3600 / 24;
    }

    public static long currentTimeMillis() {
        return (new Date()).getTime();
    }

    public static String formatDay(Date date) {
        return date == null ? "" : getDateFormat(2).format(date);
    }

    /**
     * Minutes and seconds from 0 to 9 get a leading zero. Minutes are not folded into hours, so
     * 3725 seconds gives "62:05".
     */
    public static String formatMinutesSeconds(long timeSeconds) {
        long minutes = timeSeconds / 60L;
        long seconds = timeSeconds % 60L;
        String mString = (new StringBuilder()).append(minutes >= 0L && minutes < 10L ? "0" + minutes : minutes + "").toString();
        String sString = seconds >= 0L && seconds < 10L ? "0" + seconds : seconds + "";
        return mString + ":" + sString;
    }

    /**
     * Started minutes are rounded up and charged at 20 hundredths each, then shown in the Chinese
     * number format. The later setMaximumFractionDigits call wins, so up to four fraction digits
     * are shown. For example, 61 seconds makes 2 minutes, then 40, then "0.4"; zero or negative
     * input gives "0".
     */
    public static String formatFee(int callSeconds) {
        if (callSeconds <= 0) {
            return "0";
        } else {
            int minutes = callSeconds / 60;
            if (callSeconds % 60 > 0) {
                ++minutes;
            }

            double fee = (double)(minutes * 20);
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.CHINA);
            nf.setMaximumFractionDigits(2);
            nf.setMaximumFractionDigits(4);
            return nf.format(fee * 1.0D / 100.0D);
        }
    }

    /**
     * The parts are not zero-padded, so 3725 seconds gives "1:2:5".
     */
    public static String formatDuration(long timeSeconds) {
        long[] t = toHmsParts(timeSeconds);
        // 时:分:秒
        return t[0] + ":" + t[1] + ":" + t[2];
    }

    /**
     * For example, 3725 seconds gives h = 1, leaving 125, so m = 2 and s = 5.
     */
    public static long[] toHmsParts(long timeSeconds) {
        long h = timeSeconds / 3600L;
        long residueSeconds = timeSeconds % 3600L;
        long m = residueSeconds / 60L;
        long s = residueSeconds % 60L;
        return new long[] {h, m, s};
    }

    /**
     * Null and empty values give false; any other value is judged by RegexUtils.isDigits on its
     * toString text.
     */
    public static Boolean isTrueValue(Object obj) {
        return obj == null ? false : (obj.toString().equals("") ? false : RegexUtils.isDigits(obj.toString()));
    }

    /**
     * Uses the same rules as parseBoolean on the value's toString text, so only "1" and "true"
     * give true.
     */
    public static Boolean toBoolean(Object obj) {
        return obj == null ? false : parseBoolean(obj.toString());
    }

    public static Boolean isPositive(int value) {
        return value > 0 ? true : false;
    }

    /**
     * Writes true as "1" and false as "0", which parseBoolean reads back as the same values.
     */
    public static String toFlagString(Boolean b) {
        return b ? "1" : "0";
    }

    public static String formatDateTime(Date date) {
        return date == null ? "" : getDateFormat(0).format(date);
    }

    /**
     * With showDate it gives year, month and day with their unit characters plus the weekday name
     * in the default locale; otherwise only "HH:mm". Each call builds a new formatter.
     */
    public static String formatTime(Date date, boolean showDate) {
        if (date != null) {
            if (showDate) {
                return (new StringBuilder()).append((new SimpleDateFormat("yyyy年MM月dd日  E")).format(date)).toString();
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                return sdf.format(date);
            }
        } else {
            return "";
        }
    }

    /**
     * A path that FileUtils.getFile cannot resolve gives null, and so does any failure while
     * opening or reading. The finally block closes the file stream on every path and ignores
     * errors from closing it.
     */
    public static String readFile(String filePath, String encode) {
        File file = FileUtils.getFile(filePath);
        if (file != null) {
            FileInputStream fis = null;

            String text;
            try {
                fis = new FileInputStream(file);
                text = readStream(fis, encode);
                // The finally block below still runs after this return, so the stream is closed on
                // success too.
                return text;
            } catch (Exception e) {
                text = null;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e1) {
                        ;
                    }
                }

            }

            return text;
        } else {
            return null;
        }
    }

    public static String readStream(InputStream is) {
        return readStream(is, NetworkConfig.encoding);
    }

    /**
     * Reads the whole stream into memory in 1 KB chunks and then decodes it at once. Decoding in
     * one pass keeps multi-byte characters that cross chunk borders intact. The input stream is
     * left open for the caller to close, and an unknown charset name ends in the catch block and
     * gives null.
     */
    public static String readStream(InputStream is, String encode) {
        if (is == null) {
            return null;
        } else {
            if (encode == null || encode.equals("")) {
                encode = NetworkConfig.encoding;
            }

            ByteArrayOutputStream output = null;

            String text;
            try {
                output = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];

                int read;
                while((read = is.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }

                // If the charset name is unsupported, the String constructor throws here and the
                // method returns null.
                text = new String(output.toByteArray(), encode);
                return text;
            } catch (Exception e) {
                text = null;
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (Exception e1) {
                        ;
                    }
                }

            }

            return text;
        }
    }

    /**
     * Compares against baseDate instead of now. The same day gives "HH:mm". One or two days back
     * keep the empty pattern, and an empty pattern formats to "", so the result is the label
     * alone. Every other difference, including future dates, gives "MM-dd".
     */
    public static String formatRelativeDay(Date date, Date baseDate) {
        if (date != null) {
            String dateFormat = "";
            String relativeDateStr = "";
            int days = daysBetween(date, baseDate);
            if (days == 0) {
                dateFormat = "HH:mm";
            } else if (days == 1) {
                relativeDateStr = "昨天 ";
            } else if (days == 2) {
                relativeDateStr = "前天 ";
            } else {
                dateFormat = "MM-dd";
            }

            dateFormat = relativeDateStr + (new SimpleDateFormat(dateFormat)).format(date);
            return dateFormat;
        } else {
            return "";
        }
    }

    public static String nullToEmpty(String str) {
        return nullToDefault(str, "");
    }

    public static String nullToDefault(String str, String defaultValue) {
        return str == null ? defaultValue : str;
    }

    /**
     * Null text gives 0, and so does text starting with "-" unless hasNagative is set. The value
     * is multiplied by 100, rounded to an int and divided by 10, so "1.234" gives 123 and then
     * 12.3. Text that fails to parse also gives 0.
     */
    public static float parseTenths(String floatText, boolean hasNagative) {
        if (floatText != null && (hasNagative || floatText == null || !floatText.startsWith("-"))) {
            int n;
            try {
                float value = Float.valueOf(floatText).floatValue();
                n = Math.round(value * 100.0F);
            } catch (Exception e) {
                return 0.0F;
            }

            float f = (float)n / 10.0F;
            return f == 0.0F ? 0.0F : f;
        } else {
            return 0.0F;
        }
    }

    /**
     * The value from parseTenths, with negatives refused, is taken as minutes for types 1 and 2
     * and divided by 1.5 for the other types. Types 1 and 3 give hour and minute wording, type 2 a
     * count with its suffix, and any other type "". For example, type 1 with "12.5" gives 125.0,
     * so 2 hours 5 minutes. Type 3 with "6" gives 60.0, then 40, so hour is 0 and the text becomes
     * "40" plus the minute word.
     */
    public static String formatDurationText(String durationText, int type) {
        float f = parseTenths(durationText, false);
        String text = String.valueOf(f);
        // indexOf(46) looks for the '.' character, so text keeps only the integer part of the
        // float, such as "125" from "125.0".
        int index = text.indexOf(46);
        if (text != null && index != -1) {
            text = text.substring(0, index);
        }

        int hour;
        int minute;
        if (type != 1 && type != 2) {
            int total = (int)((double)f / 1.5D);
            hour = total / 60;
            minute = total % 60;
            if (hour == 0) {
                text = String.valueOf(minute);
            }
        } else {
            int total = (int)f;
            hour = total / 60;
            minute = total % 60;
        }

        return type != 1 && type != 3 ? (type == 2 ?
                (hour == 0 ? text + "条" :
                        hour * 60 + minute + "条") : "") :
                (hour == 0 ? (text + "分钟") : (minute > 0 ? hour + "小时" + minute + "分钟" : hour + "小时"));
    }

    /**
     * time is in milliseconds and is cut to whole seconds. When there are leftover seconds,
     * minutes round up, so 125000 gives "3|" plus the minute word. Anything under a minute gives
     * the seconds with the second word, such as 45000 giving "45|". Zero or less gives the
     * not-connected label. minute counts all minutes, so both branches give the same text.
     */
    public static String formatCallDuration(long time) {
        try {
            long seconds = time / 1000L;
            int totalSeconds = (int) seconds;
            int hour = totalSeconds / 3600;
            int minute = totalSeconds / 60;
            return hour > 0 ?
                    (seconds % 60L != 0L ? minute + 1 + "|分钟" : minute + "|分钟") :
                    (minute > 0 ?
                            (seconds % 60L != 0L ? minute + 1 + "|分钟" : minute + "|分钟") :
                            (seconds > 0L ? seconds + "|秒" : "未接通"));
        } catch (Exception e) {
            e.printStackTrace();
            return "未接通";
        }
    }
}
