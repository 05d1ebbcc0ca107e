package com.rensavio.android.sdk.utils.log;

/**
 * The log helpers under the name LogUtil; they come from {@link Logger2}.
 */
public class LogUtil extends Logger2 {
}
