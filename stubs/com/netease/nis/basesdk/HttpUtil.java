// Stand-in for the NetEase Yidun (NIS) SDK, which cannot be had here: only the members the app calls.
package com.netease.nis.basesdk;

public class HttpUtil {
    /**
     * Always fails on the main thread, and no request is sent.
     */
    public static void doPostRequestByForm(java.lang.String p0, java.util.Map p1, java.util.Map p2, com.netease.nis.basesdk.HttpUtil.ResponseCallBack p3) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p3 != null) p3.onError(-1, "not signed in");
        });
    }
    public static class ResponseCallBack {
        public void addRecord(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, java.lang.Object p6) {}
        public void flush() {}
        public void onError(int p0, java.lang.String p1) {}
        public void onSuccess(java.lang.String p0) {}
        public void reportError(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4) {}
    }
}
