// Stand-in for Google Mobile Ads (play-services-ads), which cannot be had here: only the members the app calls.
package com.google.android.gms.ads;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem p0);
}
