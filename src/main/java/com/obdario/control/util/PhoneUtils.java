/*
 * Checks and rewrites phone-number strings. Digit checks go through FormatUtils.isTrueValue, and
 * the mobile checks accept numbers that begin with 13, 14, 15 or 18. normalizeMobile drops a
 * leading zero from 12-character mobile numbers and passes longer input to stripCountryCode, which
 * removes the "+86", "+", "86" and "0086" prefixes in that order. formatPhone adds hyphens based
 * on length.
 */
package com.obdario.control.util;

public class PhoneUtils {
    public static boolean isMobile(String phone) {
        return isMobile(phone, false);
    }
    /**
     * Accepts text that FormatUtils.isTrueValue accepts, either as it is or after one leading "+".
     */
    public static boolean isValidPhone(String phone){
        boolean result = false;
        if (FormatUtils.isTrueValue(phone)) {
            result = true;
        }else {
            if (phone.startsWith("+")) {
                if (FormatUtils.isTrueValue(phone.substring(1))) {
                    result = true;
                }
            }
        }
        return result;
    }
    /**
     * Input starting with "1" is split 1-3-3-rest, so "12345678901" gives "1-234-567-8901". Other
     * input is split 3-3-rest, so "0101234567" gives "010-123-4567". Text of three characters or
     * fewer, including "", is returned unchanged.
     */
    public static String formatPhone(String text) {
        String newText = "";
        if (text.startsWith("1")) {
            if (text.length()==1) {
                return text;
            }else if(text.length()>1&&text.length()<5){
                newText = text.substring(0,1) + "-" + text.substring(1, text.length());
                return newText;
            }else if(text.length()>=5&&text.length()<8){
                newText = text.substring(0,1) + "-" + text.substring(1, 4) + "-" + text.substring(4, text.length());
                return newText;
            }else if(text.length()>=8){
                newText = text.substring(0,1) + "-" + text.substring(1, 4) + "-" + text.substring(4, 7) + "-" + text.substring(7, text.length());
                return newText;
            }
        }else {
            if (text.length()<=3) {
                return text;
            }else if(text.length()>3&&text.length()<7){
                newText = text.substring(0,3) + "-" + text.substring(3, text.length());
                return newText;
            }else if(text.length()>=7){
                newText = text.substring(0,3) + "-" + text.substring(3, 6) + "-" + text.substring(6, text.length());
                return newText;
            }
        }

        return "";
    }
    /**
     * With lengthEqual11 the number must also be exactly 11 characters long; without it, any digit
     * string with one of the prefixes passes.
     */
    public static boolean isMobile(String phone, boolean lengthEqual11) {
        boolean isMobile = false;
        if(phone!=null&&!"".equals(phone)&&FormatUtils.isTrueValue(phone)){
            if (phone.startsWith("13") || phone.startsWith("15")||
                phone.startsWith("18")||phone.startsWith("14")){
                if (lengthEqual11) {
                    isMobile = phone.length()==11;
                }else {
                    isMobile = true;
                }
            }else {
                isMobile = false;
            }
        }else{
            isMobile = false;
        }
        return isMobile;
    }

    /**
     * Keeps only the last 11 characters, so a 14-character number with a country prefix loses its
     * first three characters.
     */
    public static String lastElevenDigits(String text){
        if (text == null || "".equals(text)) {
            return "";
        }
        if (text.length()>11) {
            return text.substring(text.length() - 11);
        }
        return text;
    }

    /**
     * Trims the number and replaces a leading "+" with "00". A 12-character number starting with
     * 013, 014, 015 or 018 loses its leading zero; other numbers are returned trimmed and
     * otherwise unchanged.
     */
    public static String normalizePhone(String phone){
        if (phone==null||"".equals(phone)) {
            return "";
        }
        phone = phone.trim();
        if (phone.startsWith("+")) {
            phone = "00" + phone.substring(1);
        } else {
            if (phone.length()==12) {
                String prefix = phone.substring(0, 3);
                if ((prefix.equals("013") || prefix.equals("015") || prefix.equals("014") || prefix.equals("018"))
                    && phone.substring(0,1).equals("0")) {
                    phone = phone.substring(1);
                }
            }

        }
        return phone;
    }

    /**
     * Numbers of up to 11 characters are returned unchanged. At 12 characters, a leading zero
     * before a mobile prefix is dropped, and other numbers that start with 0 are kept as they are.
     * Everything else goes to stripCountryCode.
     */
    public static String normalizeMobile(String mobile){
        if (mobile==null||"".equals(mobile)) {
            return "";
        }
        if (mobile.length()< 11) {
            return mobile;
        }
        if (mobile.length()==11) {
            return mobile;
        }
        if (mobile.length()==12) {
            String prefix = mobile.substring(0, 3);
            if (prefix.equals("013") || prefix.equals("015") || prefix.equals("014") || prefix.equals("018")) {
                return mobile.substring(1);
            } else {
                if(prefix.startsWith("0")){
                    return mobile;
                }
            }
        }
        return stripCountryCode(mobile);
    }

    /**
     * Each check works on the result of the one before, so "0086" followed by 11 digits is left
     * with the 11 digits. A result that isTrueValue rejects becomes "".
     */
    public static String stripCountryCode(String text) {
        if (text.startsWith("+86")) {
            text = text.substring(3);
        }
        if (text.startsWith("+")) {
            text = text.substring(1);
        }
        if (text.startsWith("86")) {
            text = text.substring(2);
        }
        if (text.startsWith("0086")) {
            text = text.substring(4);
        }
        if (FormatUtils.isTrueValue(text)) {
            return text;
        } else {
            return "";
        }
    }

    /**
     * Removes hyphens and plus signs, then one leading "86" or "0086". The rest must be 11
     * characters with a mobile prefix, so "+86" followed by an 11-digit number that starts with 13
     * passes.
     */
    public static boolean isChinaMobile(String mobile) {
        if (mobile == null) {
            return false;
        } else {
            mobile = mobile.trim();
            mobile = StringUtils2.replaceSafe(mobile, "-", "");
            mobile = StringUtils2.replaceSafe(mobile, "+", "");
            if (mobile.startsWith("86")) {
                mobile = mobile.substring(2);
            } else if (mobile.startsWith("0086")) {
                mobile = mobile.substring(4);
            }

            return mobile.length() == 11 && (mobile.startsWith("13") || mobile.startsWith("15") || mobile.startsWith("18") || mobile.startsWith("14"));
        }
    }
}
