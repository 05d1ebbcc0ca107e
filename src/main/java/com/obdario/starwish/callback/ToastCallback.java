/*
 * Single-method listener that receives a message string.
 */
package com.obdario.starwish.callback;

public interface ToastCallback {
    void onMessage(String msg);
}
