// Stand-in for the Tencent GDT (Youlianghui) ad SDK, which cannot be had here: only the members the app calls.
package com.qq.e.ads.nativ;

/**
 * Every method here has an empty default body, so an implementer may override none of them,
 * whereas the SDK declares its listener methods abstract.
 */
public interface NativeADEventListener {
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
    default void onADClicked() {}
    default void onADError(com.qq.e.comm.util.AdError p0) {}
    default void onADExposed() {}
    default void onADStatusChanged() {}
    default void onDismiss() {}
    default void onVideoClicked() {}
    default void onVideoCompleted() {}
    default void onVideoError(com.qq.e.comm.util.AdError p0) {}
    default void onVideoInit() {}
    default void onVideoLoaded(int p0) {}
    default void onVideoLoading() {}
    default void onVideoPause() {}
    default void onVideoReady() {}
    default void onVideoResume() {}
    default void onVideoStart() {}
    default void onVideoStop() {}
    default void registerViewForInteraction(android.app.Activity p0, java.lang.Object p1, java.util.List p2, java.util.List p3) {}
    default void registerViewForInteraction(android.app.Activity p0, java.lang.Object p1, java.util.List p2, java.util.List p3, android.widget.FrameLayout.LayoutParams p4) {}
    default void show(android.app.Activity p0, android.view.ViewGroup p1) {}
}
