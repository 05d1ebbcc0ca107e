// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.ad;

public class ZjSize {
    public boolean getWidth() { return false; }

    public boolean getHeight() { return false; }

    public ZjSize(int p0, int p1) {
    }

}
