/*
 * Final result of AccostHelper.accost, which passes null as success data.
 */
package com.obdario.accost;

public interface AccostResultListener {
    void onSuccess(Object data);

    void onFailed(int code, String message);
}
