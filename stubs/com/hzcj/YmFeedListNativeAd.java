// Stand-in for the hzcj Ym ad SDK, which cannot be had here: only the members the app calls.
package com.hzcj;

/**
 * Every method here is empty or returns null, zero, false or an empty string, and no load in these
 * stubs ever produces an instance.
 */
public class YmFeedListNativeAd {
    public void attach(android.app.Activity p0) {}
    public void bindMediaView(com.hzcj.views.YmMediaAdView p0) {}
    public android.view.View bindView(java.lang.Object p0, java.util.ArrayList p1, com.hzcj.YmFeedListNativeAd.FeedListNativeAdInteractionListener p2) { return null; }
    public void destroy() {}
    public int getAdPatternType() { return 0; }
    public String getDesc() { return null; }
    public String getIconUrl() { return null; }
    public java.lang.String getImageUrl() { return ""; }
    public String getTitle() { return null; }
    public boolean isAppAd() { return false; }
    public boolean isVideoAd() { return false; }
    public static interface FeedListNativeAdInteractionListener {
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
        default void onAdError() {}
        default void registerViewForInteraction(android.app.Activity p0, java.lang.Object p1, java.util.List p2, java.util.List p3) {}
        default void registerViewForInteraction(android.app.Activity p0, java.lang.Object p1, java.util.List p2, java.util.List p3, android.widget.FrameLayout.LayoutParams p4) {}
    }
}
