// Stand-in for the Sigmob WindMill (ToBid) ad SDK, which cannot be had here: only the members the app calls.
package com.windmill.sdk.reward;

public class WMRewardAdRequest {
    public WMRewardAdRequest(java.lang.String p0, java.lang.String p1, java.util.Map p2) {}
    public WMRewardAdRequest(java.lang.Object p0, java.lang.Object p1, java.util.Map p2) {}
}
