// Stand-in for the Kuaishou ad SDK, which cannot be had here: only the members the app calls.
package com.kwad.sdk.api;

public class KsAdSDK {
    public static com.kwad.sdk.api.KsLoadManager getLoadManager() { return new com.kwad.sdk.api.KsLoadManager(); }
    public static void init(android.content.Context p0, java.lang.Object p1) {}
    public static void setPersonalRecommend(boolean p0) {}
    public static void setProgrammaticRecommend(boolean p0) {}
}
