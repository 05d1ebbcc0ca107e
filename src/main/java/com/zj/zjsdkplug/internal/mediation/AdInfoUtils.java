package com.zj.zjsdkplug.internal.mediation;

import com.windmill.sdk.models.AdInfo;

/**
 * Translates WindMill mediation ad info into internal codes.
 */
public class AdInfoUtils {

    // Maps the mediation network id to the internal platform code.
    public static int getNetworkCode(AdInfo adInfo) {
        // Both a null argument and an unlisted network give 16, so the caller cannot tell them
        // apart.
        if(adInfo == null) return 16;
        switch (adInfo.getNetworkId()) {
            case 1:
                return 5;
            case 9:
                return 6;
            case 27:
                return 15;
            case 13:
                return 3;
            case 16:
                return 2;
            case 19:
                return 1;
            case 21:
                return 4;
            default:
                return 16;
        }
    }

    /**
     * Returns "1" for header bidding, "0" otherwise, and null for null input.
     */
    public static String getHeaderBidding(AdInfo adInfo) {
        if (adInfo == null) return null;
        return adInfo.isHeaderBidding() ?"1":"0";
    }

    /** the platform code and the bidding flag under the names the exposure report takes them by */
    public static int getCode(AdInfo adInfo) {
        return getNetworkCode(adInfo);
    }

    public static String getMessage(AdInfo adInfo) {
        return getHeaderBidding(adInfo);
    }
}
