// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api.i;

public interface IYw {
    default void onAdLoaded(Object adResponse) {}

    default void clickTask(int taskId, int index) {}

    default void loadAd(String cuid) {}

    default void loadAdTasks(String cuid, int taskIndex) {}


}
