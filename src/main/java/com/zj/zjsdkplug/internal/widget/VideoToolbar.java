package com.zj.zjsdkplug.internal.widget;

public class VideoToolbar {
    public Object getClickableViews() { return null; }

    public void onVideoStarted() {}

    public void onVideoStopped() {}

    public VideoToolbar(android.app.Activity p0) {
    }

    public void setLayoutParams(android.widget.FrameLayout.LayoutParams p0) {}

    public void bindAd(com.qq.e.ads.nativ.NativeUnifiedADData p0) {}

    public void updateStatus(com.qq.e.ads.nativ.NativeUnifiedADData p0) {}

}
