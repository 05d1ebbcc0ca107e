package com.rensavio.android.data.util;

import java.util.Collection;

/**
 * Empty checks of collections.
 */
public class DataUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /** A collection with items, or any other value that is not null (e.g. a parsed list bean). */
    public static boolean isNotEmpty(Object value) {
        // Collections count by their items. Any other non-null object, even "" or an empty array,
        // is not empty.
        if (value instanceof Collection) {
            return !((Collection<?>) value).isEmpty();
        }
        return value != null;
    }
}
