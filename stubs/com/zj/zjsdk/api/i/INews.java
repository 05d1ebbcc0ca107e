// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api.i;

public interface INews {
    default void hideAd() {}

    default void loadAd() {}

    default void loadAd(int p0, java.lang.Object p1) {}

    default boolean onBackPressed() { return false; }

    default void onDestroy() {}

    default void onPause() {}

    default void onResume() {}

    default void setUserId(java.lang.String p0) {}

    default void onAdLoaded(Object adsResp) {}


}
