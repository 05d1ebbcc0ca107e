// Stand-in for the Sigmob WindMill (ToBid) ad SDK, which cannot be had here: only the members the app calls.
package com.windmill.sdk.splash;

public class WMSplashAdRequest {
    public WMSplashAdRequest(String placementId, String userId, java.util.Map<String, Object> options) {}

    public void setDisableAutoHideAd(boolean p0) {}
}
