// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk;

public class ZJConfig {
    public String appId;

    public String userId;

    public boolean isDebug;

    public int appIcon;

    public int gdpr = -1;

    public int coppa = -1;

    public int ccpa = -1;

    public int age = -1;

}
