// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api.v2;

/** the app's listener of one ad load: the ad(s) or the error */
public interface ZJLoadListener<T> {
    default void onAdLoaded(T ad) {}

    default void onError(int code, String msg) {}
}
