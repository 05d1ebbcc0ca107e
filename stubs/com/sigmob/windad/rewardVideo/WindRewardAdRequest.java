// Stand-in for the Sigmob ad SDK, which cannot be had here: only the members the app calls.
package com.sigmob.windad.rewardVideo;

public class WindRewardAdRequest {
    public WindRewardAdRequest(java.lang.Object p0, java.lang.Object p1, java.util.HashMap p2) {}
    public void setEnableKeepOn(boolean p0) {}
}
