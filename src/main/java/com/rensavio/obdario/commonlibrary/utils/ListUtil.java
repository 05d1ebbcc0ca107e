package com.rensavio.obdario.commonlibrary.utils;

/**
 * The empty checks under the name ListUtil; they come from {@link com.rensavio.android.data.util.ObjectUtils}.
 */
public class ListUtil extends com.rensavio.android.data.util.ObjectUtils {
}
