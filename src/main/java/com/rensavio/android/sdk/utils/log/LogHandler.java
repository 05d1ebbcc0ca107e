package com.rensavio.android.sdk.utils.log;

/**
 * Receives the leveled messages of {@link Logger2#log(int, String, String, String)}.
 */
public interface LogHandler {

    /**
     * Called only for levels other than 0, after Logger2 has already printed the message.
     */
    void log(int level, String tag, String title, String msg);
}
