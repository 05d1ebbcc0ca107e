// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public interface PAGNativeAdInteractionListener {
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
    default void onAdClicked() {}
    default void onAdDismissed() {}
    default void onAdShowed() {}
    default void onVideoAdComplete() {}
    default void onVideoAdPaused() {}
    default void onVideoAdPlay() {}
    default void onVideoError() {}
    default void registerViewForInteraction(android.app.Activity p0, java.lang.Object p1, java.util.List p2, java.util.List p3) {}
    default void registerViewForInteraction(android.app.Activity p0, java.lang.Object p1, java.util.List p2, java.util.List p3, android.widget.FrameLayout.LayoutParams p4) {}
}
