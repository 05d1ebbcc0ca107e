package com.rensavio.android.sdk.util;

/**
 * The string checks under the name StringChecks; they come from {@link com.obdario.common.util.StringUtils2}.
 */
public class StringChecks extends com.obdario.common.util.StringUtils2 {
}
