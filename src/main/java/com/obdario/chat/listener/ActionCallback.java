package com.obdario.chat.listener;

/**
 * Single-method callback; execute takes no arguments and returns nothing.
 */
public interface ActionCallback {
    void execute();
}
