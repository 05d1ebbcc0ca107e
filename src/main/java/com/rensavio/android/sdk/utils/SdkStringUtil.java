package com.rensavio.android.sdk.utils;

/**
 * The string checks under the name SdkStringUtil; they come from {@link com.obdario.common.util.StringUtils2}.
 */
public class SdkStringUtil extends com.obdario.common.util.StringUtils2 {
}
