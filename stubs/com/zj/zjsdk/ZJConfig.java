// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk;

public class ZJConfig {
    public Object appId;

    public java.lang.String userId;

    public boolean isDebug;

    public int appIcon;

    public Object gdpr;

    public Object coppa;

    public Object ccpa;

    public Object age;

}
