package com.rensavio.android.sdk.util;

/**
 * The string checks under the name StringUtils; they come from {@link com.obdario.common.util.StringUtils2}.
 */
public class StringUtils extends com.obdario.common.util.StringUtils2 {
}
