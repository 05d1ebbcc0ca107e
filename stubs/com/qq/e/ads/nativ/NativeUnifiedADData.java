// Stand-in for the Tencent GDT (Youlianghui) ad SDK, which cannot be had here: only the members the app calls.
package com.qq.e.ads.nativ;

/**
 * Binding does nothing here and the getters return null, zero or false, whereas the SDK's object
 * carries a loaded ad's content and makes the bound views clickable.
 */
public class NativeUnifiedADData {
    public void bindAdToView(android.app.Activity p0, com.qq.e.ads.nativ.widget.NativeAdContainer p1, android.widget.FrameLayout.LayoutParams p2, java.util.List p3, java.util.List p4) {}
    public void bindMediaView(com.qq.e.ads.nativ.MediaView p0, com.qq.e.ads.cfg.VideoOption p1, com.qq.e.ads.nativ.NativeADMediaListener p2) {}
    public void destroy() {}
    public int getAdPatternType() { return 0; }
    public com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo getAppMiitInfo() { return null; }
    public float getAppScore() { return 0; }
    public int getAppStatus() { return 0; }
    public String getButtonText() { return null; }
    public String getDesc() { return null; }
    public long getDownloadCount() { return 0; }
    public String getIconUrl() { return null; }
    public java.util.List<String> getImgList() { return null; }
    public java.lang.String getImgUrl() { return ""; }
    public int getPictureHeight() { return 0; }
    public int getPictureWidth() { return 0; }
    public int getProgress() { return 0; }
    public String getTitle() { return null; }
    public int getVideoDuration() { return 0; }
    public boolean isAppAd() { return false; }
    public boolean isValid() { return false; }
    public void resume() {}
    public void setDownloadConfirmListener(java.lang.Object p0) {}
    public void setNativeAdEventListener(com.qq.e.ads.nativ.NativeADEventListener p0) {}
}
