package com.obdario.constants.net;

import com.obdario.api.request.ApiRequests;

/**
 * Web page addresses on the app's own host (ApiRequests.getDomain()).
 */
public class UrlConfig {

    /** 任务说明页 */
    public static String getTaskUrl() {
        // The host is "setting." followed by the domain from ApiRequests, read again on every
        // call.
        return "https://setting." + ApiRequests.getDomain() + "/help.php?act=task";
    }
}
