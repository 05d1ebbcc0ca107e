/*
 * Beautify mode codes as the strings "0", "1" and "2", with checks that accept null: null counts
 * as default but never as smooth or advanced. parseIntOr turns text into an int and returns
 * defValue for empty text or text Integer.parseInt rejects, e.g. "12" gives 12 and "abc" gives
 * defValue.
 */
package com.obdario.live.stream.mode;

import com.obdario.common.util.StringUtils2;

/**
 * 美颜模式
 */
public class BeautifyMode {
    
    public static final String MODE_DEFAULT = "0";
    public static final String MODE_SMOOTH = "1";
    public static final String MODE_ADVANCED = "2";
    
    public static boolean isAdvanced(String beautifyMode) {
        if (beautifyMode == null) {
            return false;
        }
        return MODE_ADVANCED.equals(beautifyMode);
    }
    
    public static boolean isSmooth(String beautifyMode) {
        if (beautifyMode == null) {
            return false;
        }
        return MODE_SMOOTH.equals(beautifyMode);
    }
    
    public static boolean isDefault(String beautifyMode) {
        if (beautifyMode == null) {
            return true;
        }
        return MODE_DEFAULT.equals(beautifyMode);
    }

    public static int parseIntOr(String text, int defValue) {
        if (StringUtils2.isNotEmptyValue(text)) {
            try {
                return Integer.parseInt(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defValue;
    }
}
