// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api.v2;

public interface ZJRewardListener {
    default void onRewardVerify(Object p0) {}

    default void onRewardVerify(java.util.Map<String, Object> extra) {}

}
