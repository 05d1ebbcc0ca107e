// Stand-in for the Sigmob WindMill (ToBid) ad SDK, which cannot be had here: only the members the app calls.
package com.windmill.sdk.natives;

public class WMNativeAdRequest {
    /**
     * Arguments are dropped here; the SDK keeps them for the load.
     */
    public WMNativeAdRequest(java.lang.Object p0, java.lang.String p1, int p2, java.lang.Object p3) {}
    public WMNativeAdRequest(java.lang.String p0, java.lang.String p1, int p2, java.util.Map p3) {}
}
