package com.rensavio.obdario.commonlibrary.utils;

/**
 * The website address under the name WebsiteUtils; it comes from {@link CommonUtils#getWebsiteUrl()}.
 */
public class WebsiteUtils {

    /**
     * Gives the same value as WebDomainUtil.getWebsiteUrl; nothing is cached here.
     */
    public static String getWebsiteUrl() {
        return CommonUtils.getWebsiteUrl();
    }
}
