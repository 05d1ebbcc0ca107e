// Stand-in for the Tencent GDT (Youlianghui) ad SDK, which cannot be had here: only the members the app calls.
package com.qq.e.ads.rewardvideo;

public interface RewardVideoADListener {
    default int getValidState() { return 0; }
    default void onADClick() {}
    default void onADClose() {}
    default void onADExpose() {}
    default void onADLoad() {}
    default void onADShow() {}
    default void onError(com.qq.e.comm.util.AdError p0) {}
    default void onReward(java.util.Map<java.lang.String,java.lang.Object> p0) {}
    default void onVideoCached() {}
    default void onVideoComplete() {}
}
