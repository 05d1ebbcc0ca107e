package com.rensavio.android.sdk.utils.log;

/**
 * The log helpers under the name LogUtils; they come from {@link Logger2}.
 */
public class LogUtils extends Logger2 {
}
