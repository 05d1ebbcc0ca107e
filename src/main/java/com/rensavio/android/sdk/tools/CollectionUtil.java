package com.rensavio.android.sdk.tools;

/**
 * The empty checks under the name CollectionUtil; they come from {@link com.rensavio.android.data.util.ObjectUtils}.
 */
public class CollectionUtil extends com.rensavio.android.data.util.ObjectUtils {

    public static boolean hasItems(Object obj) {
        // Returns the inherited isNotEmpty result for obj.
        return isNotEmpty(obj);
    }
}
