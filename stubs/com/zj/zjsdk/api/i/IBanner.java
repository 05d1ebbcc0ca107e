// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api.i;

public interface IBanner {

    default void destroy() { }

    default int getECPM() { return 0; }

    default void loadAd(int maxCnt, android.view.ViewGroup container, com.zj.zjsdk.ad.ZjSize size, android.view.ViewGroup.LayoutParams layoutParams) { }
}
