package com.obdario.core.net;

import com.obdario.api.request.ApiRequests;

/**
 * The address of the app's backend (the "baseUrl" host setting, see ApiRequests.getDomain).
 */
public class ServerConfig {

    public static String getApiHost() {
        return "http://" + ApiRequests.getDomain();
    }
}
