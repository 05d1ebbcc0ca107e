// Stand-in for the NetEase Yidun (NIS) SDK, which cannot be had here: only the members the app calls.
package com.netease.nis.alivedetected.util;

public class AliveUploader {
    public static java.lang.Object needSample;
    public static long sampleTimeMillis;
    public static int getFrontCameraId() { return 0; }
    public static android.hardware.Camera.Size selectPreviewSize(java.util.List p0, boolean p1, int p2, int p3) { return null; }
    /**
     * Always fails on the main thread, and nothing is uploaded.
     */
    public static void upload(android.content.Context p0, com.netease.cloud.nos.yidun.core.WanNOSObject p1, java.lang.String p2, java.lang.String p3, com.netease.nis.basesdk.HttpUtil.ResponseCallBack p4) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p4 != null) p4.onError(-1, "not signed in");
        });
    }
}
