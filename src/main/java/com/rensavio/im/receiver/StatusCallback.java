/*
 * Single-method callback that receives an integer status code.
 */
package com.rensavio.im.receiver;

public interface StatusCallback {
    void onStatus(int status);
}
