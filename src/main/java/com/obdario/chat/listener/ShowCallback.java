package com.obdario.chat.listener;

/**
 * Callback that pairs an execute action with an onShow notification; neither takes arguments.
 */
public interface ShowCallback {
    void execute();

    void onShow();
}
