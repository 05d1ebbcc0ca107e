package com.rensavio.android.sdk.util;

/**
 * The string checks under the name SdkStringUtils; they come from {@link com.obdario.common.util.StringUtils2}.
 */
public class SdkStringUtils extends com.obdario.common.util.StringUtils2 {
}
