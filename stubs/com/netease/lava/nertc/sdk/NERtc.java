// Stand-in for the NetEase NERTC (Lava) RTC engine, which cannot be had here: only the members the app calls.
package com.netease.lava.nertc.sdk;

public class NERtc {
    public static void enableLocalAudio(boolean p0) {}
    private static com.netease.lava.nertc.sdk.NERtc INSTANCE_getInstance;
    public static com.netease.lava.nertc.sdk.NERtc getInstance() {
        if (INSTANCE_getInstance == null) INSTANCE_getInstance = new com.netease.lava.nertc.sdk.NERtc();
        return INSTANCE_getInstance;
    }
    public static void init(android.content.Context p0, java.lang.String p1, com.netease.lava.nertc.sdk.NERtcCallbackEx p2, java.lang.Object p3) {}
    /**
     * This stub always returns -1, so every join reads as failed. The real engine returns 0 when
     * the join request is accepted and a negative code on error.
     */
    public static int joinChannel(java.lang.String p0, java.lang.String p1, long p2) { return -1; }
    public static void leaveChannel() {}
    public static void release() {}
    public static void setParameters(com.netease.lava.nertc.sdk.NERtcParameters p0) {}
}
