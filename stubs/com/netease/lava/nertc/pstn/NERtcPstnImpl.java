// Stand-in for the NetEase NERTC (Lava) RTC engine, which cannot be had here: only the members the app calls.
package com.netease.lava.nertc.pstn;

public class NERtcPstnImpl {
    public static void directCallHangup() {}
    public static void directCallStartCall(com.netease.lava.nertc.pstn.NERtcDirectCallParam p0) {}
    private static com.netease.lava.nertc.pstn.NERtcPstnImpl INSTANCE_getInstance;
    public static com.netease.lava.nertc.pstn.NERtcPstnImpl getInstance() {
        if (INSTANCE_getInstance == null) INSTANCE_getInstance = new com.netease.lava.nertc.pstn.NERtcPstnImpl();
        return INSTANCE_getInstance;
    }
    public static void init(android.content.Context p0, com.netease.lava.nertc.sdk.NERtcLinkEngineCallback p1) {}
}
