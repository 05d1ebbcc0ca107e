package com.rensavio.android.sdk.utils.log;

/**
 * The log helpers under the name Logger; they come from {@link Logger2}.
 */
public class Logger extends Logger2 {
}
