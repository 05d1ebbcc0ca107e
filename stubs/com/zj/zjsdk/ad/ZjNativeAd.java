// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.ad;

public interface ZjNativeAd {




    default Object render(android.view.ViewGroup p0) { return null; }

    default void render(android.widget.FrameLayout p0) {}


    public interface FeedFullVideoAdInteractionListener {
            default Object onRenderSuccess(android.view.View p0, int p1, int p2) { return null; }
            default void onRenderFail(Object p0, com.zj.zjsdk.ad.ZjAdError p1) {}
            default void onAdShow(Object p0, int p1) {}
            default void onAdClicked(Object p0, int p1) {}
            default void onZjAdClose() {}
            default void onRenderFail(android.view.ViewGroup p0, com.zj.zjsdk.ad.ZjAdError p1) {}
            default void onRenderSuccess(android.view.ViewGroup p0, int p1, int p2) {}
            default void onAdShow(android.view.ViewGroup p0, int p1) {}
            default void onAdClicked(android.view.ViewGroup p0, int p1) {}
            default void onRenderFail(android.view.View p0, com.zj.zjsdk.ad.ZjAdError p1) {}
            default void onAdShow(android.view.View p0, int p1) {}
            default void onAdClicked(android.view.View p0, int p1) {}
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
