// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.ad;

public interface ZjNovelTraceListener {
    default void onZjAdLoad(android.view.View p0) {}

    default void onZjAdError(com.zj.zjsdk.ad.ZjAdError p0) {}

    default void enterReader(com.zj.zjsdk.ad.ZjNovelAd.NovelInfo info) {}

    default void quitReader(com.zj.zjsdk.ad.ZjNovelAd.NovelInfo info) {}

    default void onReadTime(long time) {}

    default void onAdClick() {}

    default void onAdImpression() {}

    default void onFeedQuit(long time) {}

    default void onFeedShow(long time) {}

    default void feedDuration(float v) {}

}
