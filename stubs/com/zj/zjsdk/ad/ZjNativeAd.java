// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.ad;

public interface ZjNativeAd {




    default Object render(android.view.ViewGroup p0) { return null; }

    default void render(android.widget.FrameLayout p0) {}


    public static class FeedFullVideoAdInteractionListener {
    }


    public static class FeedVideoPlayListener {
    }

    default int getECPM() { return 0; }

    default android.view.View getExpressAdView() { return null; }

    default void onZjAdLoaded() {}

    default void onZjAdShow() {}

    default void onZjAdClicked() {}

    default void onZjVideoPlayListener(Object listener) {}

    default void setCanInterruptVideoPlay(boolean canInterrupt) {}

    default void onZjAdError(com.zj.zjsdk.ad.ZjAdError error) {}

    default void setExpressInteractionListener(Object interactionListener) {}

    default void onResume() {}



}
