package com.obdario.chat.listener;

/**
 * Callback that pairs an execute action with an onFinish notification; neither takes arguments.
 */
public interface FinishCallback {
    void execute();

    void onFinish();
}
