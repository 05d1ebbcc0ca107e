package com.rensavio.android.sdk.util;

/**
 * The string checks under the name StringCheckUtils; they come from {@link com.obdario.common.util.StringUtils2}.
 */
public class StringCheckUtils extends com.obdario.common.util.StringUtils2 {
}
