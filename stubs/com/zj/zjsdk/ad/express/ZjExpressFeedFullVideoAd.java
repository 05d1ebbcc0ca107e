// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.ad.express;

public interface ZjExpressFeedFullVideoAd {




    default void onResume() {}


    public interface FeedFullVideoAdInteractionListener {
            default void onAdClicked(Object p0, int p1) {}
            default void onAdShow(Object p0, int p1) {}
            default void onRenderFail(Object p0, com.zj.zjsdk.ad.ZjAdError p1) {}
            default void onRenderSuccess(android.view.View p0, int p1, int p2) {}
    }


    public interface FeedVideoPlayListener {
            default void onVideoStart() {}
            default void onVideoPause() {}
            default void onVideoResume() {}
            default void onVideoCompleted() {}
            default void onVideoError(com.zj.zjsdk.ad.ZjAdError p0) {}
    }

}
