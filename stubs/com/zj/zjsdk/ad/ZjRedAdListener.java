// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.ad;

public interface ZjRedAdListener {
    default void onZjAdLoad() {}

    default void onZjAdClose() {}

    default void onZjAdShow() {}

    default void onZjAdSuccess(java.lang.String p0) {}

    default void onZjAdError(com.zj.zjsdk.ad.ZjAdError p0) {}

}
