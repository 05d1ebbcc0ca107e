/*
 * Passes the network check through to NetworkUtils.isNetworkAvailable unchanged.
 */
package com.obdario.net.util;

import com.obdario.api.request.NetworkUtils;

/**
 * 网络是否可用（同 com.obdario.api.request.NetworkUtils）
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable();
    }
}
