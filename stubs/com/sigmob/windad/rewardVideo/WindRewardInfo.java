// Stand-in for the Sigmob ad SDK, which cannot be had here: only the members the app calls.
package com.sigmob.windad.rewardVideo;

public class WindRewardInfo {
    public boolean isReward() { return false; }
}
