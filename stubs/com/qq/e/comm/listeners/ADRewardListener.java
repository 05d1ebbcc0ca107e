// Stand-in for the Tencent GDT (Youlianghui) ad SDK, which cannot be had here: only the members the app calls.
package com.qq.e.comm.listeners;

public class ADRewardListener {
    public void onReward(java.util.Map<java.lang.String,java.lang.Object> p0) {}
}
