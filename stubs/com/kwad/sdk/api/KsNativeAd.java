// Stand-in for the Kuaishou ad SDK, which cannot be had here: only the members the app calls.
package com.kwad.sdk.api;

/**
 * Every getter returns null, zero or an empty string here, whereas the SDK returns the loaded ad's
 * material, price and app details; no load in these stubs creates an instance.
 */
public class KsNativeAd {
    public String getActionDescription() { return null; }
    public String getAdDescription() { return null; }
    public String getAppDownloadCountDes() { return null; }
    public String getAppIconUrl() { return null; }
    public String getAppName() { return null; }
    public String getAppPackageName() { return null; }
    public long getAppPackageSize() { return 0; }
    public String getAppPrivacyUrl() { return null; }
    public float getAppScore() { return 0; }
    public String getAppVersion() { return null; }
    public String getCorporationName() { return null; }
    public int getECPM() { return 0; }
    public java.util.List<com.kwad.sdk.api.KsImage> getImageList() { return null; }
    public int getInteractionType() { return 0; }
    public String getIntroductionInfoUrl() { return null; }
    public int getMaterialType() { return 0; }
    public java.lang.String getPermissionInfo() { return ""; }
    public String getPermissionInfoUrl() { return null; }
    public String getProductName() { return null; }
    public int getVideoDuration() { return 0; }
    public int getVideoHeight() { return 0; }
    public android.view.View getVideoView(android.content.Context p0, com.kwad.sdk.api.KsAdVideoPlayConfig p1) { return null; }
    public int getVideoWidth() { return 0; }
    /**
     * This does nothing here, so the listener's callbacks never fire, whereas the SDK binds the
     * view group for click and exposure tracking and reports to the listener.
     */
    public void registerViewForInteraction(android.app.Activity p0, android.view.ViewGroup p1, java.util.HashMap p2, com.kwad.sdk.api.KsNativeAd.AdInteractionListener p3) {}
    public void reportAdExposureFailed(java.lang.Integer p0, com.kwad.sdk.api.model.AdExposureFailedReason p1) {}
    public void setBidEcpm(int p0, int p1) {}
    public void setDownloadListener(com.kwad.sdk.api.KsNativeAd.AdInteractionListener p0) {}
    /**
     * Ignored here, so no video events arrive, whereas the SDK plays the ad's video and reports
     * its progress to this listener.
     */
    public void setVideoPlayListener(com.kwad.sdk.api.KsNativeAd.VideoPlayListener p0) {}
    public static interface AdInteractionListener {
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
        default boolean handleDownloadDialog(android.content.DialogInterface.OnClickListener p0) { return false; }
        default boolean isAppAd() { return false; }
        default void onAdClicked(android.view.View p0, com.kwad.sdk.api.KsNativeAd p1) {}
        default void onAdShow(com.kwad.sdk.api.KsNativeAd p0) {}
        default void onDownloadFailed() {}
        default void onDownloadFinished() {}
        default void onDownloadStarted() {}
        default void onDownloadTipsDialogDismiss() {}
        default void onDownloadTipsDialogShow() {}
        default void onIdle() {}
        default void onInstalled() {}
        default void onProgressUpdate(int p0) {}
        default void onVideoPlayComplete() {}
        default void onVideoPlayError(int p0, int p1) {}
        default void onVideoPlayPause() {}
        default void onVideoPlayReady() {}
        default void onVideoPlayResume() {}
        default void onVideoPlayStart() {}
        default void registerViewForInteraction(android.app.Activity p0, java.lang.Object p1, java.util.List p2, java.util.List p3) {}
        default void registerViewForInteraction(android.app.Activity p0, java.lang.Object p1, java.util.List p2, java.util.List p3, android.widget.FrameLayout.LayoutParams p4) {}
        default void show(android.app.Activity p0, android.view.ViewGroup p1) {}
    }
    public static interface VideoPlayListener {
        default void onVideoPlayComplete() {}
        default void onVideoPlayError(int p0, int p1) {}
        default void onVideoPlayPause() {}
        default void onVideoPlayReady() {}
        default void onVideoPlayResume() {}
        default void onVideoPlayStart() {}
    }
}
