// Stand-in for the Baidu Mobads ad SDK, which cannot be had here: only the members the app calls.
package com.baidu.mobads.sdk.api;

public class NativeResponse extends com.baidu.mobads.sdk.api.XAdNativeResponse {
    /**
     * Every getter gives a fixed null, 0 or NORMAL, whereas the real response carries the loaded
     * ad's title, images and other material. Dislike and privacy calls do nothing.
     */
    public void dislikeClick(com.baidu.mobads.sdk.api.DislikeEvent p0) {}
    public String getActButtonString() { return null; }
    public int getAdActionType() { return 0; }
    public String getDesc() { return null; }
    public java.lang.Object getDislikeList() { return null; }
    public int getDownloadStatus() { return 0; }
    public int getDuration() { return 0; }
    public String getIconUrl() { return null; }
    public String getImageUrl() { return null; }
    public int getMainPicHeight() { return 0; }
    public int getMainPicWidth() { return 0; }
    public MaterialType getMaterialType() { return MaterialType.NORMAL; }
    public java.util.List<java.lang.String> getMultiPicUrls() { return null; }
    public String getTitle() { return null; }
    /**
     * Both registerViewForInteraction overloads ignore their views and listener, so no click,
     * exposure or playback callback ever fires. The real SDK binds them to report clicks and
     * impressions.
     */
    public void registerViewForInteraction(android.view.ViewGroup p0, java.util.ArrayList p1, java.util.ArrayList p2, com.baidu.mobads.sdk.api.NativeResponse.AdInteractionListener p3) {}
    public void registerViewForInteraction(java.lang.Object p0, java.util.List p1, java.util.List p2, com.baidu.mobads.sdk.api.NativeResponse.AdInteractionListener p3) {}
    public void setAdPrivacyListener(com.baidu.mobads.sdk.api.NativeResponse.AdInteractionListener p0) {}
    public static interface AdInteractionListener {
        default void adDownloadWindowClose() {}
        default void adDownloadWindowShow() {}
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
        default void onADExposed() {}
        default void onADExposureFailed(int p0) {}
        default void onADFunctionClick() {}
        default void onADPermissionClose() {}
        default void onADPermissionShow() {}
        default void onADPrivacyClick() {}
        default void onADStatusChanged() {}
        default void onAdUnionClick() {}
        default void pauseBtnClick() {}
        default void playCompletion() {}
        default void playError() {}
        default void playPause() {}
        default void playRenderingStart() {}
        default void playResume() {}
        default void registerViewForInteraction(android.app.Activity p0, java.lang.Object p1, java.util.List p2, java.util.List p3) {}
        default void registerViewForInteraction(android.app.Activity p0, java.lang.Object p1, java.util.List p2, java.util.List p3, android.widget.FrameLayout.LayoutParams p4) {}
    
        default void onAdClick() { }

        default void onDislikeClick() { }
    }
    public static interface AdDislikeListener {
    }
    public static interface AdDownloadWindowListener {
    }
    public enum MaterialType {
        NORMAL, VIDEO, HTML
    }
}
