/*
 * Receives fetched accost info on success, or an error code and message.
 */
package com.obdario.accost;

import com.obdario.live.entity.AccostInfo;

public interface AccostCallback {
    void onSuccess(AccostInfo accostInfo);

    void onFailed(int code, String message);
}
