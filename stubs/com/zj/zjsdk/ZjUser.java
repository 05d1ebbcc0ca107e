// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk;

public class ZjUser {
    public ZjUser(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
    }

    public ZjUser(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) {
    }

    public Object userID;

    public Object userName;

    public Object userAvatar;

    public Object ext;

}
