/*
 * Emptiness checks that accept null: a null collection counts as empty, so isNotEmpty returns
 * false for it.
 */
package com.rensavio.obdario.commonlibrary.utils;

import java.util.Collection;

/**
 * Empty checks of collections.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
