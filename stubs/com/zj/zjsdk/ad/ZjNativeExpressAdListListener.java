// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.ad;

public interface ZjNativeExpressAdListListener extends ZjNativeExpressAdListener {
    default void onZjAdLoaded(java.util.List<com.zj.zjsdk.ad.ZjNativeAd> p0) {}

    default void onZjAdError(com.zj.zjsdk.ad.ZjAdError error) {}

}
