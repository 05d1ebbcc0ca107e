/*
 * Null-tolerant helpers that turn strings into numbers and booleans, trim, split, join and cut
 * substrings, count SMS segments and wrap text to a pixel width measured with an Android Paint.
 * The number parsers return a default instead of throwing; parseIntegerOrDefault and
 * parseLongOrDefault also ask FormatUtils.isTrueValue about the text before parsing. The public
 * trim variants all go through trimByMode into trimChars with the characters in WHITE_SPACES.
 * Empty input gives null rather than an empty value from the split and join helpers, and
 * splitToArray and splitToLongs treat the separator as a regular expression.
 */
package com.obdario.control.util;

import android.graphics.Paint;

import com.obdario.control.tools.AppLogs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class StringUtils2 {

    /**
     * The ASCII space and the ideographic space U+3000; String.trim would remove control
     * characters too but never U+3000.
     */
    static final char[] WHITE_SPACES = new char[]{
            ' ',
            '\u3000'
    };

    /**
     * 把boolean类型转成0,1。
     *
     * @param b
     * @return
     */
    public static String boolToString(Boolean b) {
        // b must not be null, because unboxing a null Boolean throws NullPointerException.
        if (b) {
            return "1";
        }
        return "0";
    }

    /**
     * <p>
     * 判断传过来的String是否为null或空
     * <p/>
     *
     */
    public static boolean isEmpty(String value) {
        if (value == null || "".equals(value))
            return true;
        else
            return false;
    }

    /**
     * 把“1”,“true”,"1","true"转成boolean true字符串。
     *
     * @param str
     * @return
     */
    public static Boolean stringToBoolean(String str) {

        // Only the exact, case-sensitive texts "1" and "true" give true; "TRUE", "yes" and null
        // all give false.
        if (str == null || (!str.equals("1") && !str.equals("true"))) {
            return false;
        }
        return true;
    }

    /**
     * 把String转成double，如果不是数字，则转成0.0double
     *
     * @param src
     * @return
     */
    public static double parseDouble(String src) {
        double db = 0.0;
        if (src != null && !"".equals(src)) {
            try {
                // Double.parseDouble ignores surrounding whitespace and accepts exponents, so "
                // 2.5 " gives 2.5 and "1e3" gives 1000.0.
                db = Double.parseDouble(src);
            } catch (NumberFormatException e) {
                db = 0.0;
            }
        }
        return db;
    }

    /**
     * 把String转成int，如果不是数字，则转成-1Integer
     *
     * @param src
     * @return
     */
    public static Integer parseIntegerOrMinusOne(String src) {
        // A result of -1 comes both from the text "-1" and from rejected text, so the two cannot
        // be told apart.
        return parseIntegerOrDefault(src, -1);
    }

    /**
     * 把String转成long，如果不是数字，则转成0long
     *
     * @param src
     * @return
     */
    public static long parseLongOrZero(String src) {
        return parseLongOrDefault(src, 0L);
    }

    /**
     * 字符串全角字符转换为半角字符的方法
     *
     * @param src
     * @return
     */
    public static String toHalfWidth(String src) {
        // 判断输入字符串是否为空
        if (src == null || src.equals("")) {
            return "";
        }
        char c[] = src.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288)// 如果是全角空格的话，转换成普通的空格
            {
                c[i] = 32;
            } else if (c[i] > 65280 && c[i] < 65375)// 如果是全角字符的话，转换成对应的半角字符
            {
                // Full-width forms sit exactly 65248 above their ASCII counterparts, e.g. 'Ａ'
                // (65313) minus 65248 is 65, 'A'; the open bounds cover 65281 to 65374.
                c[i] = (char) (c[i] - 65248);
            }
        }

        return new String(c);
    }

    /**
     * 删除str右边的空格
     *
     * @param str
     * @return
     */
    public static String trimRight(String str) {
        return trimByMode(str, 1);
    }

    public static String trimWhitespace(String str) {
        // Unlike trimBoth, this removes ASCII control characters but keeps the full-width space,
        // and a null str throws.
        return str.trim();
    }


    /**
     * 删除str两边的空格
     *
     * @param str
     * @return
     */
    public static String trimBoth(String str) {
        return trimByMode(str, 2);
    }

    /**
     * 删除str左边的空格
     *
     * @param str
     * @return
     */
    public static String trimLeft(String str) {
        return trimByMode(str, 0);
    }

    public static String urlEncode(String str) {
        String encodeText;
        try {
            // Form encoding: a space becomes '+' and reserved characters become %XX, e.g. "a b&c"
            // gives "a+b%26c".
            encodeText = URLEncoder.encode(str, "UTF-8");
            return encodeText;
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return "";
    }

    /**
     * 把字符串转成int，如果str是空，或者不是数字返回0
     *
     * @param str
     * @return
     */
    public static int parseIntSafe(String str) {
        int value = 0;
        if (isEmpty(str)) {
            return value;
        }

        try {
            // Integer.valueOf does not trim, so " 5" and out-of-range text such as "3000000000"
            // both fall into the catch and give 0.
            value = Integer.valueOf(str);
        } catch (Exception e) {
            value = 0;
        }
        return value;
    }

    /**
     * Only ASCII digits (48–57), upper-case (65–90) and lower-case (97–122) letters pass, so "a1_"
     * fails on '_' (95); an empty string passes because the loop never runs.
     */
    public static boolean isAlphanumeric(String str) {
        int j;
        for (int i = 0; i < str.length(); i++) {
            j = str.charAt(i);
            if (j < 48)
                return false;
            if ((j > 57) && (j < 65))
                return false;
            if ((j > 90) && (j < 97))
                return false;
            if (j > 122) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断字符串是否为空或"NULL"、"null"
     *
     * @param str
     * @return
     */
    public static boolean isBlankOrNull(String str) {
        // Comparison happens after trimming, so "  null " counts as blank, but only the exact
        // spellings "NULL" and "null" are matched, not "Null".
        if (str == null || "".equals(str.trim()) || "NULL".equals(str.trim()) || "null".equals(str.trim())
                ) {
            return true;
        }
        return false;
    }

    /**
     * 判断字符串是否不为空且不是"NULL"、"null"
     *
     * @param str
     * @return
     */
    public static boolean isNotBlankOrNull(String str) {
        if (str != null && !"".equals(str.trim()) && !"NULL".equals(str.trim()) && !"null".equals(str.trim())
                ) {
            return true;
        }
        return false;
    }

    /**
     * 把int类型转成Boolean类型
     *
     * @param i
     * @return
     */
    public static Boolean intToBoolean(int i) {
        // Only positive values give true; zero and negatives give false.
        return i > 0;

    }



    public static ArrayList<String> splitToList(String src, String c) {
        try {
            // The separator is a regex passed to String.split, so characters such as "." or "|"
            // have regex meaning and trailing empty pieces are dropped; no pieces at all gives
            // null.
            String[] array = splitToArray(src, c);
            if (array != null && array.length > 0) {
                ArrayList<String> result = new ArrayList<String>(
                        array.length);
                for (String s : array) {
                    result.add(s);
                }
                return result;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static String substringAfterLast(String src, String pat) {
        // "".endsWith(src) is true only when src is empty. Example: "a/b/c" with "/" gives "c"; a
        // missing pat gives "".
        if (src == null || "".endsWith(src)) {
            return "";
        }
        int idx = src.lastIndexOf(pat);
        if (idx > -1) {
            return src.substring(idx + pat.length(), src.length());
        }
        return "";
    }

    public static String substringAfter(String src, String pat) {
        if (src == null || "".endsWith(src)) {
            return "";
        }
        // First occurrence, so "a/b/c" with "/" gives "b/c".
        int idx = src.indexOf(pat);
        if (idx > -1) {
            return src.substring(idx + pat.length(), src.length());
        }
        return "";
    }

    public static Boolean objectToBoolean(Object value) {
        if (value == null)
            return false;
        // Goes through toString, so Boolean.TRUE and the Integer 1 give true while the Integer 2
        // gives false.
        return stringToBoolean(value.toString());
    }

    /**
     * 按分隔符拆分字符串，忽略空的部分
     *
     * @param src 字符串
     * @param sep 分隔符
     * @return 拆分后的ArrayList，如果src为空，则返回null
     */
    public static ArrayList<String> splitNonEmpty(String src, String sep) {
        if (src == null || src.equals("")) {
            return null;
        }
        ArrayList<String> result = new ArrayList<String>(3);
        // Separators are matched literally. Trace "a,,b," with ",": add "a", rest ",b,"; index 0
        // adds nothing, rest "b,"; add "b", rest ""; no separator and nothing left, so the result
        // is [a, b].
        while (true) {
            int idx = src.indexOf(sep);
            if (idx == -1) {
                if (src != null && !src.equals("")) {
                    result.add(src);
                }
                return result;
            }
            if (idx != 0) {
                result.add(src.substring(0, idx));
            }
            src = src.substring(idx + sep.length(), src.length());
        }
    }

    /**
     * 删除str开头或结尾的空格（包括全角空格），并返回修改后的str。
     *
     * @param str
     * @param mode 0:删除开头， 1:删除结尾，2：删除开头和结尾。
     * @return result为修改后的字符串
     */
    public static String trimByMode(String str, int mode) {
        return trimChars(str, WHITE_SPACES, mode);
    }

    /**
     * 删除字符串src开始与结束的指定模式字符
     *
     * @param src    字符串
     * @param sp     要删除的指定字符
     * @param action 要删除的地点 0, 从头部删除 1, 从结尾删除 2,从头部和结尾删除
     * @return 返回删除后的字符串，如果没有要删除的字符，则返回原字符
     */
    public static String trimChars(String src, char[] sp, int action) {
        // start scans forward past characters listed in sp, length scans backward but never below
        // start, and then becomes an exclusive end. action 0 trims the front only, 1 the end only,
        // and any other value both ends. src must not be null.
        int length = src.length() - 1;
        int start = 0;
        if (action != 1) {
            for (start = 0; start < src.length(); start++) {
                char c = (src.charAt(start));
                boolean continueSearch = false;

                int i = 0;
                for (; i < sp.length; i++) {
                    if (sp[i] == c) {
                        continueSearch = true;
                        break;
                    }
                }
                if (!continueSearch)
                    break;
            }
        }

        if (action != 0) {
            for (length = src.length() - 1; length >= start; length--) {
                char c = (src.charAt(length));
                boolean continueSearch = false;

                int i = 0;
                for (; i < sp.length; i++) {
                    if (sp[i] == c) {
                        continueSearch = true;
                        break;
                    }
                }
                if (!continueSearch)
                    break;
            }
        }
        // Trace "  ab " with action 2: start stops at 2, length stops at 3 on 'b', becomes 4, and
        // substring(2, 4) gives "ab"; for "   " start reaches 3, the backward loop never runs, and
        // the span is 0, giving "".
        length += 1;
        if (length - start == src.length()) {
            // Nothing was removed, so the same instance is returned.
            return src;
        } else if (length - start == 0) {
            return "";
        } else {
            return src.substring(start, length);
        }
    }




    public static long parseLongOrDefault(String src, long minusOne) {
        // The second argument is returned for null, empty, rejected or unparseable text;
        // exceptions from Long.valueOf are swallowed without logging.
        long value = minusOne;
        try {
            if (src != null && !"".equals(src)
                    && FormatUtils.isTrueValue((Object) src)) {
                value = Long.valueOf(src);
            }
        } catch (Exception ignore) {

        }
        return value;
    }

    public static String joinLongs(List<Long> list, String sep) {
        String result = null;
        try {
            // A null or empty list gives null, not ""; a null element is appended as the text
            // "null". Example [1, 2, 3] with "," gives "1,2,3".
            if (list != null && list.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (Long s : list) {
                    if (sb.length() > 0) {
                        sb.append(sep);
                    }
                    sb.append(s);
                }
                result = sb.toString();
            }
        } catch (Exception e) {

        }
        return result;
    }


    public static Integer parseIntegerOrDefault(String src, Integer minusOne) {
        if (src == null) {
            return minusOne;
        }
        // Trims before parsing, unlike parseIntSafe, so " 42 " can parse; a failed parse is logged
        // before the default is returned.
        src = src.trim();
        if (src.length() == 0) {
            return minusOne;
        }

        if (!FormatUtils.isTrueValue((Object) src)) {
            return minusOne;
        }
        try {
            return Integer.parseInt(src);
        } catch (Exception e) {
            AppLogs.logException(e);
            return minusOne;
        }
    }

    /**
     * 把字符串List对象转成字符串输出,如果List为null，则默认为null字符串
     *
     * @param list 字符串List
     * @param sep  每个字段之间的间隔符
     * @return 返回转成后的字符串
     */
    public static String joinStrings(List<String> list, String sep) {
        String result = null;
        try {
            if (list != null && list.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (String s : list) {
                    // The separator is added only once sb holds text, so leading empty strings add
                    // no separator: ["", "a"] with "," gives "a".
                    if (sb.length() > 0) {
                        sb.append(sep);
                    }
                    sb.append(s);
                }
                result = sb.toString();
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 把一个id字符串转成一个Long的ArrayList
     *
     * @param src     字符串
     * @param c       字符串分割符
     * @param errInit Long初始化默认值
     * @return ArrayList的Long，如果转成错误，将返回为空
     */
    public static ArrayList<Long> splitToLongs(String src, String c,
                                               long errInit) {
        try {
            if (isEmpty(src)) {
                return null;
            }
            // Each piece goes through parseLongOrDefault, so a piece that fails keeps its place as
            // errInit and the list has one entry per piece.
            String[] array = src.split(c);
            if (array != null && array.length > 0) {
                ArrayList<Long> result = new ArrayList<Long>(
                        array.length);
                for (String s : array) {
                    Long l = parseLongOrDefault(s, errInit);
                    result.add(l);
                }
                return result;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static String substringBetween(String src, String open, String close) {
        if (src == null || open == null || close == null) {
            return null;
        }
        try {
            if ("".equals(src)) {
                return "";
            }
            int i = src.indexOf(open);
            if (i > -1) {
                // Example "a[bc]d" with "[" and "]": start is 2, end is 4, giving "bc"; "[]" gives
                // "", and a missing open or close gives null.
                int start = i + open.length();
                // close is searched after open, so a close that comes before open is skipped.
                int end = src.indexOf(close, start);
                if (start == end) {
                    return "";
                }
                if (end > -1 && end > start) {
                    return src.substring(start, end);
                }
            }
        } catch (Exception e) {
            AppLogs.logException(e);
        }
        return null;
    }

    public static String[] splitToArray(String src, String c) {
        try {
            if (isEmpty(src)) {
                return null;
            }
            // Null is returned both for empty src and when split leaves no pieces, so callers
            // never see an empty array.
            String[] array = src.split(c);
            if (array != null && array.length > 0) {
                return array;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }



    public static String joinArray(String[] list, String sep) {
        String result = null;
        try {
            if (list != null && list.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (String s : list) {
                    // Same joining rule as joinStrings: null for an empty array, and null elements
                    // appear as "null".
                    if (sb.length() > 0) {
                        sb.append(sep);
                    }
                    sb.append(s);
                }
                result = sb.toString();
            }
        } catch (Exception e) {

        }
        return result;
    }

    public static String joinIntegers(List<Integer> list, String sep) {
        String result = null;
        try {
            if (list != null && list.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (Integer s : list) {
                    if (sb.length() > 0) {
                        sb.append(sep);
                    }
                    // Each Integer is appended through its string form; a null list or an empty
                    // one gives null.
                    sb.append(s);
                }
                result = sb.toString();
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 把字符串组转成List对象
     *
     * @param list 字符串组
     * @return 返回转成后的字符串ArrayList，如果list为空，则返回null
     */
    public static ArrayList<String> arrayToList(String[] list) {
        // Empty or null input gives null, not an empty list.
        if (list != null && list.length > 0) {
            ArrayList<String> ls = new ArrayList<String>(
                    list.length);
            for (String index : list) {
                ls.add(index);
            }
            return ls;
        } else {
            return null;
        }
    }

    /**
     * 把int数组组转成Integer List对象
     *
     * @param list int数组组
     * @return 返回转成后的Integer类型的ArrayList<Integer>，如果list为空，则返回null
     */
    public static ArrayList<Integer> intArrayToList(int[] list) {
        if (list != null && list.length > 0) {
            ArrayList<Integer> ls = new ArrayList<Integer>(list.length);
            for (int index : list) {
                ls.add(index);
            }
            return ls;
        } else {
            return null;
        }
    }

    /**
     * 把src中的指定字符串,全部都替换为新的字符串，如果src或find为空，直接返回””。 <br/>
     * <br>
     *
     * @param src  源字符串
     * @param find 要替换的字符串
     * @param rep  要替换成的新字符串
     * @return 替换后的新字符串， 如果src与find为空, 则返回””
     */
    public static String replaceSafe(String src, String find, String rep) {
        // Returns "" rather than src when find is empty. Example "a-b-c" with "-" and "+" gives
        // "a+b+c".
        if (isEmpty(src) || isEmpty(find)) {
            return "";
        }
        return src.replace(find, rep);
    }

    /**
     * 计算短信占位条数，含中文时70个字符为一条短信，纯英文160个字符为一条短信，超出则逢N条加1
     *
     * @param content 短信内容
     */
    public static int countSmsSegments(String content) {
        // content must not be null; empty content counts as one segment. The last character is
        // tested first to skip the full scan for Chinese text.
        int segments = 1;
        String lastWord = "";
        if (content.length() > 0) {
            lastWord = content.substring(content.length() - 1);
            if ((lastWord.toCharArray()[0] >= '\u4e00')
                    && (lastWord.toCharArray()[0] <= '\u9fa5')) {
                // Example: 100 characters give 1 + 100/70 = 2, and 140 give 1 + 2 = 3.
                segments = (content.length() > 70) ? (1 + content
                        .length() / 70) : segments;
            } else {
                boolean isCn = false;
                for (char c : content.toCharArray()) {
                    if ((c >= '\u4e00') && (c <= '\u9fa5')) {
                        isCn = true;
                        break;
                    }
                }

                if (isCn)
                    segments = (content.length() > 70) ? (1 + content
                            .length() / 70) : segments;
                else {
                    // Example: 161 characters give 1 + 161/160 = 2, and 320 give 1 + 2 = 3.
                    segments = (content.length() > 160) ? (1 + content
                            .length() / 160) : segments;
                }
            }
        }
        return segments;
    }

    /**
     * 按每行最大宽度把字符串拆分成多行
     *
     * @param text       字符串内容
     * @param paint      画笔
     * @param paintWidth 每行最大宽度
     * @param maxLine    最大行数，-1表示不限制
     * @return
     */
    public static List<String> wrapText(String text, Paint paint,
                                        float paintWidth, float maxLine) {
        // Widths add up per character; when one pushes the running width past paintWidth, the
        // current line is flushed and that character starts the next line. With each char 10 wide
        // and paintWidth 25, "abcdef" gives [ab, cd, ef]; maxLine 2 returns [ab, cd] as soon as
        // the second line is added.
        StringBuilder line = new StringBuilder();
        List<String> textLines = new ArrayList<String>();
        float width = 0;
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                String mTextChar = text.substring(i, i + 1);
                width = width + paint.measureText(mTextChar);
                if (width > paintWidth) {
                    textLines.add(line.toString());
                    line.delete(0, line.length());
                    if (maxLine != -1f && textLines.size() >= maxLine) {
                        return textLines;
                    }
                    // 超出宽度的字符放到新的一行
                    width = paint.measureText(mTextChar);
                }
                line.append(mTextChar);
            }

            // Flushes the last partial line; empty or null text gives an empty list.
            if (width != 0) {
                textLines.add(line.toString());
            }
        }
        return textLines;
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    /** 非空且不是 "null" */
    public static boolean isNotEmptyValue(String value) {
        // Compares "null" case-insensitively after trimming, so "Null" is rejected, while "   "
        // passes because isEmpty does not trim.
        return !isEmpty(value) && !"null".equalsIgnoreCase(value.trim());
    }

    public static int parseInt(String str) {
        return parseIntSafe(str);
    }

    /** 数字串（可带小数）取整数部分，非数字为 0 */
    public static long parseNumber(String str) {
        // The cast drops the fraction toward zero, so "3.9" gives 3 and "-3.9" gives -3;
        // non-numeric text gives 0.
        return (long) parseDouble(str);
    }
}
