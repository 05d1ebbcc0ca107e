package com.rensavio.android.sdk.util;

/**
 * The SDK name of the string helpers; the methods come from {@link com.obdario.common.util.StringUtils2}.
 */
public class StringUtils2 extends com.obdario.common.util.StringUtils2 {
}
