// Stand-in for the Sigmob WindMill (ToBid) ad SDK, which cannot be had here: only the members the app calls.
package com.windmill.sdk.natives;

/**
 * Every getter here gives null, 0 or false, and bind, render and destroy do nothing, so callers
 * get no ad content, while the real SDK fills these from a loaded ad.
 */
public class WMNativeAdData {
    public void bindMediaView(android.content.Context p0, android.view.ViewGroup p1) {}
    public void bindViewForInteraction(android.app.Activity p0, java.lang.Object p1, java.util.List p2, java.util.List p3, java.lang.Object p4) {}
    public void destroy() {}
    public int getAdPatternType() { return 0; }
    public com.windmill.sdk.natives.WMNativeAdData.AppInfo getAppInfo() { return null; }
    public String getCTAText() { return null; }
    public String getDesc() { return null; }
    public android.view.View getExpressAdView() { return null; }
    public String getIconUrl() { return null; }
    public java.util.List<java.lang.String> getImageUrlList() { return null; }
    public int getInteractionType() { return 0; }
    public String getTitle() { return null; }
    public int getVideoHeight() { return 0; }
    public int getVideoWidth() { return 0; }
    public boolean isExpressAd() { return false; }
    public void render() {}
    /**
     * All three listener setters drop their argument, so no click, exposure, video or download
     * event is ever delivered to it, unlike the real SDK.
     */
    public void setDownloadListener(com.windmill.sdk.natives.WMNativeAdData.NativeAdInteractionListener p0) {}
    public void setInteractionListener(com.windmill.sdk.natives.WMNativeAdData.NativeAdInteractionListener p0) {}
    public void setMediaListener(com.windmill.sdk.natives.WMNativeAdData.NativeAdInteractionListener p0) {}
    public static interface NativeAdInteractionListener {
        default void bindVideoView(android.view.ViewGroup p0, java.lang.Object p1) {}
        default void bindVideoView(android.view.ViewGroup p0, java.lang.Object p1, boolean p2) {}
        default java.lang.String getActionButtonText() { return ""; }
        default float getAppScore() { return 0; }
        default java.lang.Object getComplianceInfo() { return null; }
        default java.lang.String getDesc() { return ""; }
        default java.lang.String getDownloadCount() { return ""; }
        default java.lang.String getIconUrl() { return ""; }
        default int getImageHeight() { return 0; }
        default java.util.List<java.lang.String> getImageList() { return null; }
        default java.lang.String getImageUrl() { return ""; }
        default int getImageWidth() { return 0; }
        default int getMaterialType() { return 0; }
        default java.lang.String getTitle() { return ""; }
        default int getVideoDuration() { return 0; }
        default boolean isAppAd() { return false; }
        default void onADClicked(com.windmill.sdk.models.AdInfo p0) {}
        default void onADError(com.windmill.sdk.models.AdInfo p0, com.windmill.sdk.WindMillError p1) {}
        default void onADExposed(com.windmill.sdk.models.AdInfo p0) {}
        default void onADRenderSuccess(com.windmill.sdk.models.AdInfo p0, android.view.View p1, float p2, float p3) {}
        default void onDownloadActive(long p0, long p1, java.lang.String p2, java.lang.String p3) {}
        default void onDownloadFailed(long p0, long p1, java.lang.String p2, java.lang.String p3) {}
        default void onDownloadFinished(long p0, java.lang.String p1, java.lang.String p2) {}
        default void onDownloadPaused(long p0, long p1, java.lang.String p2, java.lang.String p3) {}
        default void onIdle() {}
        default void onInstalled(java.lang.String p0, java.lang.String p1) {}
        default void onVideoCompleted() {}
        default void onVideoError(com.windmill.sdk.WindMillError p0) {}
        default void onVideoLoad() {}
        default void onVideoPause() {}
        default void onVideoResume() {}
        default void onVideoStart() {}
        default void registerViewForInteraction(android.app.Activity p0, java.lang.Object p1, java.util.List p2, java.util.List p3) {}
        default void registerViewForInteraction(android.app.Activity p0, java.lang.Object p1, java.util.List p2, java.util.List p3, android.widget.FrameLayout.LayoutParams p4) {}
    }
    /**
     * Every AppInfo getter gives null in this stub.
     */
    public static class AppInfo {
        public String getAppName() { return null; }
        public String getAppVersion() { return null; }
        public String getDeveloperName() { return null; }
        public String getFunctionDescUrl() { return null; }
        public String getPermissionInfoUrl() { return null; }
        public String getPrivacyUrl() { return null; }
    }
    public static interface NativeADMediaListener {
    }
    public static interface AppDownloadListener {
    }
}
