package com.rensavio.obdario.commonlibrary.utils;

/**
 * The context checks under the name ContextUtil; they come from {@link ContextUtils}.
 */
public class ContextUtil extends ContextUtils {

    public static boolean isDestroyed(android.content.Context context) {
        // Same as isContextDestroyed: null, finishing or destroyed activity all count as
        // destroyed.
        return isContextDestroyed(context);
    }
}
