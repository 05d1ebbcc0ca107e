// Stand-in for the Kuaishou ad SDK, which cannot be had here: only the members the app calls.
package com.kwad.sdk.api;

public class KsFeedAd {
    public android.view.View getFeedView(android.content.Context p0) { return null; }
    public void setAdInteractionListener(com.kwad.sdk.api.KsFeedAd.AdInteractionListener p0) {}
    public void setVideoPlayConfig(com.kwad.sdk.api.KsAdVideoPlayConfig p0) {}
    public static interface AdInteractionListener {
    
        default void onAdClicked() { }

        default void onAdShow() { }

        default void onDislikeClicked() { }

        default void onDownloadTipsDialogShow() { }

        default void onDownloadTipsDialogDismiss() { }
    }
}
