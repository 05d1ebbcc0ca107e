package com.rensavio.obdario.commonlibrary.utils;

/**
 * Character class checks of text.
 */
public class CharCheckUtils {

    /** True when the text holds at least one CJK ideograph. */
    public static boolean containsChinese(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Stepping by char is enough: codePointAt still finds supplementary ideographs, and
            // low-surrogate positions never match HAN.
            if (Character.UnicodeScript.of(text.codePointAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }
}
