package com.rensavio.android.data.text;

/**
 * The empty checks under the name StringChecker; they come from {@link com.rensavio.android.data.util.ObjectUtils}.
 */
public class StringChecker extends com.rensavio.android.data.util.ObjectUtils {
}
