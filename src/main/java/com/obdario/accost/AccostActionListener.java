/*
 * Outcome of AccostManager.sendAccost: success, or server error code and message.
 */
package com.obdario.accost;

public interface AccostActionListener {
    void onSuccess();

    void onFailed(int code, String message);
}
