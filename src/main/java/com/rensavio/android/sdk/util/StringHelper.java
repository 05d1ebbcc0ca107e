package com.rensavio.android.sdk.util;

/**
 * The string checks under the name StringHelper; they come from {@link com.obdario.common.util.StringUtils2}.
 */
public class StringHelper extends com.obdario.common.util.StringUtils2 {
}
