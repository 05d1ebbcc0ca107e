package com.rensavio.obdario.commonlibrary.utils;

/**
 * The context checks under the name ActivityStateUtils; they come from {@link ContextUtils}.
 */
public class ActivityStateUtils extends ContextUtils {

    public static boolean isDestroyed(android.content.Context context) {
        // Same result as isContextDestroyed: true for null, finishing or destroyed.
        return isContextDestroyed(context);
    }
}
