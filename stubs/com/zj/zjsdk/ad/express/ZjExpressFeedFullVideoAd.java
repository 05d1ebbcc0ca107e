// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.ad.express;

/** an express feed video ad handed to the app */
public interface ZjExpressFeedFullVideoAd {

    interface FeedFullVideoAdInteractionListener extends com.zj.zjsdkplug.internal.feed2.FeedFullVideoAdInteractionListener {
    }

    interface FeedVideoPlayListener extends com.zj.zjsdkplug.internal.feed2.FeedVideoPlayListener {
    }

    default void onResume() {}

    default android.view.View getExpressAdView() { return null; }

    default void setCanInterruptVideoPlay(boolean canInterrupt) {}

    default void setVideoSoundEnable(boolean isSoundEnable) {}

    default void onDestroy() {}

    default void render() {}

    default void render(android.view.ViewGroup container) {}

    default int getECPM() { return 0; }

    default void onZjVideoPlayListener(com.zj.zjsdkplug.internal.feed2.FeedVideoPlayListener listener) {}

    default void onZjVideoPlayListener(FeedVideoPlayListener listener) {
        onZjVideoPlayListener((com.zj.zjsdkplug.internal.feed2.FeedVideoPlayListener) listener);
    }

    default void setExpressInteractionListener(com.zj.zjsdkplug.internal.feed2.FeedFullVideoAdInteractionListener listener) {}

    default void setExpressInteractionListener(FeedFullVideoAdInteractionListener listener) {
        setExpressInteractionListener((com.zj.zjsdkplug.internal.feed2.FeedFullVideoAdInteractionListener) listener);
    }

    default void onVideoLoad() {}
}
