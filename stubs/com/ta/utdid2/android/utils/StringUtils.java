// Stand-in for the Alibaba UTDID device id SDK, which cannot be had here: only the members the app calls.
package com.ta.utdid2.android.utils;

public class StringUtils {
    /**
     * Always false here, even for null or empty text.
     */
    public static boolean isEmpty(java.lang.String p0) { return false; }
}
