/*
 * Reports a network check's integer progress and delivers its final CheckNetworkResult.
 */
package com.obdario.common.interfaces;

import com.obdario.common.model.bean.CheckNetworkResult;

public interface NetworkCheckCallback {
    void onResult(CheckNetworkResult result);
    void onProgress(int progress);
}
