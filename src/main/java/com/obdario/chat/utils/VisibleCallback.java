/*
 * Callback that receives a single boolean when a visibility state changes.
 */
package com.obdario.chat.utils;

public interface VisibleCallback {
    void onVisibleChange(boolean arg0);
}
