// Stand-in for the Tencent GDT (Youlianghui) ad SDK, which cannot be had here: only the members the app calls.
package com.qq.e.ads.nativ;

public class NativeUnifiedADData {
    public void bindAdToView(android.app.Activity p0, com.qq.e.ads.nativ.widget.NativeAdContainer p1, android.widget.FrameLayout.LayoutParams p2, java.util.List p3, java.util.List p4) {}
    public void bindMediaView(com.qq.e.ads.nativ.MediaView p0, com.qq.e.ads.cfg.VideoOption p1, com.qq.e.ads.nativ.NativeADEventListener p2) {}
    public void bindMediaView(com.qq.e.ads.nativ.MediaView p0, com.qq.e.ads.cfg.VideoOption p1, com.qq.e.ads.nativ.NativeADMediaListener p2) {}
    public void destroy() {}
    public int getAdPatternType() { return 0; }
    public java.lang.Object getAppMiitInfo() { return null; }
    public java.lang.Object getAppScore() { return null; }
    public int getAppStatus() { return 0; }
    public java.lang.Object getButtonText() { return null; }
    public java.lang.Object getDesc() { return null; }
    public java.lang.Object getDownloadCount() { return null; }
    public java.lang.Object getIconUrl() { return null; }
    public java.lang.Object getImgList() { return null; }
    public java.lang.String getImgUrl() { return ""; }
    public java.lang.Object getPictureHeight() { return null; }
    public java.lang.Object getPictureWidth() { return null; }
    public int getProgress() { return 0; }
    public java.lang.Object getTitle() { return null; }
    public int getVideoDuration() { return 0; }
    public boolean isAppAd() { return false; }
    public boolean isValid() { return false; }
    public void resume() {}
    public void setDownloadConfirmListener(java.lang.Object p0) {}
    public void setNativeAdEventListener(com.qq.e.ads.nativ.NativeADEventListener p0) {}
}
