// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api.v2.nativead;

public class ZJNativeAdVideoListener {
    public void onVideoReady() {}

    public void onVideoStart() {}

    public void onVideoComplete() {}

    public void onVideoError(int p0, java.lang.String p1, Object p2) {}

    public void onVideoResume() {}

    public void onVideoPause() {}

    public Object onVideoError(int p0, java.lang.String p1, java.lang.String p2) { return null; }

}
