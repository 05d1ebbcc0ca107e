/*
 * Extracts and checks phone numbers, email addresses, URLs, IDs and other text formats with
 * regular expressions. Extraction goes through findAllMatches, which returns null when nothing
 * matches, and findFirstMatch, which turns that into an empty string. Several checks go through
 * matchesPattern, which demands a whole-string match. Each call compiles its pattern again; the
 * two phone pattern constants are the only shared state.
 */
package com.obdario.control.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {
    /**
     * 手机号码：1开头，第二位为3、4、5、8，共11位数字
     */
    private static final String PHONE_MOBILE_REGEX = "1[3458]\\d{9}";
    /**
     * Fixed-line form: either an optional area code of 0 plus three digits (optional dash) before
     * a 7- or 8-digit local number not starting with 0, or an optional 0-plus-two-digit area code
     * before an 8-digit local number.
     */
    private static final String PHONE_FIXED_REGEX = "((0\\d{3}-?)?[1-9]{1}\\d{6}\\d?)|((0\\d{2}-?)?[1-9]{1}\\d{7})";

    /**
     * Returns null both for a blank regex and when nothing matches, never an empty list; with
     * searchALL false the list holds at most the first match.
     */
    private static List<String> findAllMatches(String regex, String phoneNumbers, boolean searchALL) {
        if (regex != null && regex.trim().length() > 0) {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(phoneNumbers);
            List<String> list = null;
            while (matcher.find()) {
                if (list == null) {
                    list = searchALL ? new ArrayList<>() : new ArrayList<>(1);
                }

                if (searchALL) {
                    list.add(matcher.group());
                } else {
                    list.add(matcher.group());
                    break;
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Null or empty input, a blank regex and no match all give "" rather than null.
     */
    private static String findFirstMatch(String regex, String input) {
        if (input != null && !"".equals(input)) {
            List<String> result = findAllMatches(regex, input, false);
            if (result != null && result.size() > 0) {
                return result.get(0);
            }
        }
        return "";
    }

    public static String extractEmail(String src) {
        String regex = "^[a-z0-9A-Z]+([-|\\.][a-z0-9A-Z]+)*@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        return findFirstMatch(regex, src);
    }

    public static String extractMobile(String src) {
        return findFirstMatch(PHONE_MOBILE_REGEX, src);
    }

    public static List<String> findAllMobiles(String input) {
        List<String> result = findAllMatches(PHONE_MOBILE_REGEX, input, true);
        if (result != null && result.size() > 0) {
            return result;
        }
        return null;
    }

    public static List<String> findAllContacts(String src) {
        List<String> result_mobile = findAllMobiles(src);
        // Mobile numbers are overwritten with "@" before the fixed-line search; without this the
        // fixed pattern would match "13812345" again inside the mobile number 13812345678.
        String fl = replacePattern(PHONE_MOBILE_REGEX, src, "@");
        List<String> result_fixedPhone = findAllFixedPhones(fl);
        // Returns null only when neither kind is found; otherwise the kinds found are returned.
        if (result_mobile != null && result_fixedPhone != null) {
            for (String str : result_fixedPhone) {
                result_mobile.add(str);
            }
            return result_mobile;
        }
        return result_mobile != null ? result_mobile : result_fixedPhone;
    }

    public static String extractPhone(String src) {
        if (src == null || src.equals("")) {
            return "";
        }
        // A mobile number anywhere in src wins; the fixed-line search runs only when no mobile
        // pattern is found.
        String mobile = extractMobile(src);
        if (mobile == null || "".equals(mobile)) {
            return extractFixedPhone(src);
        }
        return mobile;
    }

    public static String extractFixedPhone(String src) {
        // Brackets are removed first, so "(010)-12345678" becomes "010-12345678", matches the
        // two-digit-area-code form and comes back as "01012345678" once dashes are dropped.
        src = src.replace("(", "");
        src = src.replace(")", "");
        if (src.startsWith("+") || (src.startsWith("00") && !src.startsWith("0086"))) {
            return "";
        }
        String result = findFirstMatch(PHONE_FIXED_REGEX, src);
        result = result.replace("-", "");
        return result;
    }

    public static List<String> findAllFixedPhones(String input) {
        List<String> result = findAllMatches(PHONE_FIXED_REGEX, input, true);
        if (result != null && result.size() > 0) {
            return result;
        }
        return null;
    }

    public static boolean isInternationalNumber(String phoneNumber) {
        // For example "0044207" gives true, while "0086138" and "010123" give false.
        if (phoneNumber.startsWith("+") || (phoneNumber.startsWith("00") && !phoneNumber.startsWith("0086"))) {
            return true;
        }
        return false;
    }

    public static boolean isMobile(String phoneNumber) {
        return matchesPattern(PHONE_MOBILE_REGEX, phoneNumber);
    }

    public static boolean isFixedPhone(String phoneNumber) {
        if (phoneNumber.startsWith("+") || (phoneNumber.startsWith("00") && !phoneNumber.startsWith("0086"))) {
            return false;
        }
        return matchesPattern(PHONE_FIXED_REGEX, phoneNumber);
    }

    /**
     * Check string is email address
     *
     * @param email
     * @return true if it is an email address
     */
    public static boolean isEmail(String email) {
        return matchesPattern("[\\w.-]+\\@([\\w-]+\\.)+\\w{2,}", email);
    }

    /**
     * Check string is email address with a common domain suffix
     *
     * @param email
     * @return true if it is an email address
     */
    public static boolean isCommonEmail(String email) {
        return matchesPattern("\\w+\\@\\w+\\.(com|cn|com.cn|net|org|gov|gov.cn|edu|edu.cn)", email);
    }

    /**
     * 判断是否为英文字符
     *
     * @return
     */
    public static boolean isLetters(String input) {
        if (input == null || "".equals(input)) {
            return false;
        } else {
            return input.matches("[a-zA-Z]+");
        }
    }

    /**
     * 判断是否为数字字符
     *
     * @return
     */
    public static boolean isDigits(String input) {
        if (input == null || "".equals(input)) {
            return false;
        } else {
            // Empty input is rejected before matching, so although \d* allows zero digits the
            // method needs at least one; signs and decimal points fail.
            return input.matches("\\d*");
        }

    }

    public static boolean isUrl(String input) {
        return matchesPattern("^(https?)\\://(\\w+\\.\\w+\\.\\w+|\\w+\\.\\w+)(:\\d+)?([/?#]\\S*)?", input);
    }

    public static String extractMobilePrefix(String input) {
        // Returns the first seven characters of a mobile-shaped run, e.g. "1381234" from
        // "13812345678", or "" when none is found.
        return findFirstMatch("1[3458]\\d{5}", input);
    }


    /**
     * 判断是否为整数
     *
     * @param str 传入的字符串
     */

    public boolean isInteger(String str) {
        // Instance method, unlike the static checks. The "|0" branch lets a lone "0" pass; "-12"
        // and "10" pass, while "012" fails because matches() needs the whole string.
        Pattern pattern = Pattern.compile("^(-?)[1-9]+\\d*|0");
        return pattern.matcher(str).matches();
    }

    /**
     * 判断是否为合法邮政编码
     *
     * @param str 传入的字符串
     */

    public boolean isPostalCode(String str) {
        Pattern pattern = Pattern.compile("^[1-9]\\d{5}");
        return pattern.matcher(str).matches();
    }

    /**
     * 判断是否为字符、数字、汉字
     *
     * @param str 传入的字符串
     */

    public boolean isWord(String str) {
        // ASCII word characters plus the CJK range 4E00–9FA5; the (?<!_) lookbehind rejects a
        // string ending in underscore, so "a_b" passes and "ab_" fails.
        Pattern pattern = Pattern.compile("[\\w\u4e00-\u9fa5]+(?<!_)");
        return pattern.matcher(str).matches();
    }

    /**
     * 判断是否全部由空格、制表符、回车符组成
     *
     * @param str 传入的字符串
     */

    public boolean hasWhitespace(String str) {
        Pattern pattern = Pattern.compile("(\\s|\\t|\\r)+");
        return pattern.matcher(str).matches();
    }

    public boolean isIdCard(String str) {
        // The ID number is 15 or 18 characters, with no leading zero; an 18-character one may end in X.
        Pattern pattern = Pattern.compile("^[1-9](\\d{14}|\\d{16}[\\dXx])");
        return pattern.matcher(str).matches();
    }

    private static String replacePattern(String regex, String phoneNumbers, String replace) {
        if (regex != null && regex.trim().length() > 0) {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(phoneNumbers);
            // replace is a Matcher replacement string, so any $ or \ in it would be read as group
            // syntax rather than literally.
            return matcher.replaceAll(replace);
        }
        return "";
    }

    private static boolean matchesPattern(String pattern, String phoneNumbers) {
        if (pattern != null && pattern.trim().length() > 0) {
            Pattern p = Pattern.compile(pattern);
            return p.matcher(phoneNumbers).matches();
        }
        return false;
    }

    /**
     * 判断是否为字符、数字、汉字，并限制特定长度
     *
     * @param str 传入的字符串
     */

    public boolean isWordLengthRange(String str, int minLength, int maxLength) {
        // minLength and maxLength go straight into the {min,max} quantifier; with 2 and 4, "abc"
        // passes, while "a" and "abcde" fail.
        Pattern pattern = Pattern.compile("[\\w\u4e00-\u9fa5]{"
                + minLength + "," + maxLength + "}(?<!_)");
        return pattern.matcher(str).matches();
    }

    /**
     * 判断是否为字符、数字、汉字，并限制最小长度
     *
     * @param str 传入的字符串
     */

    public boolean isWordMinLength(String str, int minLength) {
        Pattern pattern = Pattern.compile("[\\w\u4e00-\u9fa5]{" + minLength
                + ",}(?<!_)");
        return pattern.matcher(str).matches();
    }

    /**
     * 判断是否为合法IP
     *
     * @param str 传入的字符串
     */
    public boolean isIpAddress(String str) {
        Pattern pattern = Pattern
                .compile("(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])");
        return pattern.matcher(str).matches();
    }

    /**
     * With checkFlag true one leading minus sign may precede the digits; with false only unsigned
     * digits pass, through isDigits.
     */
    public static boolean isIntegerString(String src, boolean checkFlag) {
        if (checkFlag) {
            if (src == null || "".equals(src)) {
                return false;
            }
            return src.matches("[-]{0,1}\\d*");
        } else {
            return isDigits(src);
        }
    }
}
