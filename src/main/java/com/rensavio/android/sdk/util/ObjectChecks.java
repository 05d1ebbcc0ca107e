/*
 * Static null and emptiness checks for strings, collections, maps and object arrays, with helpers
 * that treat literal null text as absent and turn null into the empty string.
 */
package com.rensavio.android.sdk.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class ObjectChecks {

    /**
     * Follows the same rules as ObjectUtils.isEmpty, so blank strings count as empty.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }

        if ((obj instanceof String)) {
            if (obj.toString().trim().length() == 0) {
                return "".equals(obj.toString().trim());
            }
        } else if ((obj instanceof Collection)) {
            return ((Collection) obj).size() == 0;
        } else if ((obj instanceof Map)) {
            return ((Map) obj).size() == 0;
        } else if ((obj instanceof Object[])) {
            return Array.getLength(obj) == 0;
        }

        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /**
     * null、空白或 "null"/"NULL" 都算无值
     */
    public static boolean isNullValue(String value) {
        // isEmpty handles null first, so trim never runs on null; only an exact "null" or "NULL"
        // after trimming matches, not "Null".
        return isEmpty(value) || "null".equals(value.trim()) || "NULL".equals(value.trim());
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
