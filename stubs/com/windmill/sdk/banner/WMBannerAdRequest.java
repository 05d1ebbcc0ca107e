// Stand-in for the Sigmob WindMill (ToBid) ad SDK, which cannot be had here: only the members the app calls.
package com.windmill.sdk.banner;

public class WMBannerAdRequest {
    public WMBannerAdRequest(String placementId, String userId, java.util.Map<String, Object> options) {}

}
