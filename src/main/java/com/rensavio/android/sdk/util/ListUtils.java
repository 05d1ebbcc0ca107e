package com.rensavio.android.sdk.util;

/**
 * The empty checks under the name ListUtils; they come from {@link com.rensavio.android.data.util.ObjectUtils}.
 */
public class ListUtils extends com.rensavio.android.data.util.ObjectUtils {
}
