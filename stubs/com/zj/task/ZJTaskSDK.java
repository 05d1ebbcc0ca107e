// Stand-in for the zj task (offer-wall) SDK, which cannot be had here: only the member the ad plug-in calls.
package com.zj.task;

public class ZJTaskSDK {
    /**
     * Fixed "0" here; the real SDK reports its own version.
     */
    public static String getSDKVersion() {
        return "0";
    }
}
