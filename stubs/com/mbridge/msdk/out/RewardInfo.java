// Stand-in for the Mintegral ad SDK, which cannot be had here: only the members the app calls.
package com.mbridge.msdk.out;

public class RewardInfo {
    /**
     * Always false here; Mintegral reports whether the video was watched through.
     */
    public boolean isCompleteView() { return false; }
}
