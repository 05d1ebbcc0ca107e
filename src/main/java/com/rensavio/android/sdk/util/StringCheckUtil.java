package com.rensavio.android.sdk.util;

/**
 * The string checks under the name StringCheckUtil; they come from {@link com.obdario.common.util.StringUtils2}.
 */
public class StringCheckUtil extends com.obdario.common.util.StringUtils2 {
}
