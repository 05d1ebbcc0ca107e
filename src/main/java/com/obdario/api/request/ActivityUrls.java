/*
 * Builds the plain-HTTP activity host URL from the shared API domain.
 */
package com.obdario.api.request;

public class ActivityUrls {

    public static String getActivityUrl() {
        return "http://" + "activity." + ApiRequests.getDomain() + "";
    }
}
