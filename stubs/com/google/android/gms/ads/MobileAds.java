// Stand-in for Google Mobile Ads (play-services-ads), which cannot be had here: only the members the app calls.
package com.google.android.gms.ads;

public class MobileAds {
    public static void enableSameAppKey(boolean p0) {}
    private static com.google.android.gms.ads.MobileAds INSTANCE_getRequestConfiguration;
    /**
     * Returns one shared MobileAds here, not the library's current RequestConfiguration, whose
     * toBuilder this stub makes static.
     */
    public static com.google.android.gms.ads.MobileAds getRequestConfiguration() {
        if (INSTANCE_getRequestConfiguration == null) INSTANCE_getRequestConfiguration = new com.google.android.gms.ads.MobileAds();
        return INSTANCE_getRequestConfiguration;
    }
    public static java.lang.Object getVersion() { return null; }
    public static void initialize(android.content.Context p0) {}
    public static void setRequestConfiguration(java.lang.Object p0) {}
    public static com.google.android.gms.ads.RequestConfiguration.Builder toBuilder() { return new com.google.android.gms.ads.RequestConfiguration.Builder(); }
}
