/*
 * Static helpers that test common object types for emptiness and check whether the caller runs on
 * the main thread.
 */
package com.rensavio.android.data.util;

import android.os.Looper;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class ObjectUtils {

    /**
     * obj 为null或为空 @return true，其他返回false
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }

        // Whitespace-only strings count as empty: "  " gives true, while " a " falls through to
        // the final false.
        if ((obj instanceof String)) {
            if (obj.toString().trim().length() == 0) {
                return "".equals(obj.toString().trim());
            }
        } else if ((obj instanceof Collection)) {
            // 判断Collection以及其子类的对象
            return ((Collection) obj).size() == 0;
        } else if ((obj instanceof Map)) {
            // 判断Map以及其子类的对象
            return ((Map) obj).size() == 0;
        } else if ((obj instanceof Object[])) {
            // 判断Object数组
            return Array.getLength(obj) == 0;
        }

        // Arrays of primitives such as int[] are not Object[], so an empty int[0] reaches this
        // line and counts as not empty.
        return false;
    }

    /**
     * obj 不为null且不为空 @return true，其他返回false
     */
    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /**
     * True for null and for text that is empty after trimming.
     */
    public static boolean isEmptyText(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isMainThread() {
        // Compares the main looper with this thread's; a thread with no looper gets null from
        // myLooper and so reads as not main.
        return (Looper.getMainLooper() == Looper.myLooper());
    }
}
