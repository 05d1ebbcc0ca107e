package com.rensavio.android.sdk.util;

/**
 * The string checks under the name TextChecks; they come from {@link com.obdario.common.util.StringUtils2}.
 */
public class TextChecks extends com.obdario.common.util.StringUtils2 {
}
