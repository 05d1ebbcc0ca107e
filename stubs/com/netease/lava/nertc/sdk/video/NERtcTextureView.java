// Stand-in for the NetEase NERTC (Lava) RTC engine, which cannot be had here: only the members the app calls.
package com.netease.lava.nertc.sdk.video;

public class NERtcTextureView extends android.view.View {
    public NERtcTextureView(android.content.Context p0) { super(p0); }
    public void clearImage() {}
    public void setScalingType(int p0) {}
}
