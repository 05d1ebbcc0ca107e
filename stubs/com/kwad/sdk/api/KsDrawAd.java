// Stand-in for the Kuaishou ad SDK, which cannot be had here: only the members the app calls.
package com.kwad.sdk.api;

public class KsDrawAd {
    public android.view.View getDrawView(android.app.Activity p0) { return null; }
    public void setAdInteractionListener(com.kwad.sdk.api.KsDrawAd.AdInteractionListener p0) {}
    public static interface AdInteractionListener {
    
        default void onAdClicked() { }

        default void onAdShow() { }

        default void onVideoPlayStart() { }

        default void onVideoPlayPause() { }

        default void onVideoPlayResume() { }

        default void onVideoPlayEnd() { }

        default void onVideoPlayError() { }
    }
}
