package com.rensavio.obdario.commonlibrary.utils;

/**
 * The web site domain of the app's H5 pages (see CommonUtils.getWebsiteUrl).
 */
public class WebDomainUtil {

    /**
     * Gives the same value as WebsiteUtils.getWebsiteUrl, because both forward to CommonUtils.
     */
    public static String getWebsiteUrl() {
        return CommonUtils.getWebsiteUrl();
    }
}
