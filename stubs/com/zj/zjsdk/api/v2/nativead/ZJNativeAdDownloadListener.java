// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api.v2.nativead;

public class ZJNativeAdDownloadListener {
    public void onDownloadStarted() {}

    public void onProgressUpdate(int p0) {}

    public Object onIdle() { return null; }

    public Object onDownloadFinished() { return null; }

    public Object onDownloadPaused(int p0) { return null; }

    public Object onInstalled() { return null; }

    public Object onDownloadFailed() { return null; }

}
