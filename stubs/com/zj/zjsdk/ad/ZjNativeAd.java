// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.ad;

/** a feed (native express) ad handed to the app */
public interface ZjNativeAd {

    interface FeedFullVideoAdInteractionListener extends com.zj.zjsdkplug.internal.feed2.FeedFullVideoAdInteractionListener {
    }

    interface FeedVideoPlayListener extends com.zj.zjsdkplug.internal.feed2.FeedVideoPlayListener {
    }

    default void render(android.view.ViewGroup container) {}

    default void render(android.widget.FrameLayout container) {
        render((android.view.ViewGroup) container);
    }

    default int getECPM() { return 0; }

    default android.view.View getExpressAdView() { return null; }

    default void onZjAdLoaded() {}

    default void onZjAdShow() {}

    default void onZjAdClicked() {}

    default void onZjAdError(ZjAdError error) {}

    default void onResume() {}

    default void onDestroy() {}

    default void setCanInterruptVideoPlay(boolean canInterrupt) {}

    default void setVideoSoundEnable(boolean soundEnable) {}

    default void onZjVideoPlayListener(com.zj.zjsdkplug.internal.feed2.FeedVideoPlayListener listener) {}

    default void onZjVideoPlayListener(FeedVideoPlayListener listener) {
        onZjVideoPlayListener((com.zj.zjsdkplug.internal.feed2.FeedVideoPlayListener) listener);
    }

    default void setExpressInteractionListener(com.zj.zjsdkplug.internal.feed2.FeedFullVideoAdInteractionListener listener) {}

    default void setExpressInteractionListener(FeedFullVideoAdInteractionListener listener) {
        setExpressInteractionListener((com.zj.zjsdkplug.internal.feed2.FeedFullVideoAdInteractionListener) listener);
    }
}
