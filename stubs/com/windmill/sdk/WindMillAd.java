// Stand-in for the Sigmob WindMill (ToBid) ad SDK, which cannot be had here: only the members the app calls.
package com.windmill.sdk;

public class WindMillAd {
    public static java.lang.String getVersion() { return ""; }
    public void setAdult(boolean p0) {}
    public void setDebugEnable(boolean p0) {}
    public void setIsAgeRestrictedUser(com.windmill.sdk.WindMillUserAgeStatus status) {}
    public void setPersonalizedAdvertisingOn(boolean p0) {}
    public void setUserGDPRConsentStatus(java.lang.Object p0) {}
    private static com.windmill.sdk.WindMillAd INSTANCE_sharedAds;
    public static com.windmill.sdk.WindMillAd sharedAds() {
        if (INSTANCE_sharedAds == null) INSTANCE_sharedAds = new com.windmill.sdk.WindMillAd();
        return INSTANCE_sharedAds;
    }
    /**
     * Starts no SDK, unlike WindMill; the settings above are ignored.
     */
    public void startWithAppId(android.content.Context p0, java.lang.String p1) {}
    public void startWithAppId(android.content.Context p0, java.lang.String p1, com.windmill.sdk.WMAdConfig p2) {}
}
