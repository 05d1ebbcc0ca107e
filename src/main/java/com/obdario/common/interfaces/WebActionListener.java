/*
 * Listener for web-driven actions: start, stop, reset, text messages and a switch with optional
 * start state.
 */
package com.obdario.common.interfaces;

public interface WebActionListener {
    void onStart();

    void onMessage(String msg);

    void onSwitch(boolean enable);

    void onSwitchState(boolean enable, boolean start);

    void onStop();

    void onReset();
}
