// Stand-in for the NetEase NERTC (Lava) RTC engine, which cannot be had here: only the members the app calls.
package com.netease.lava.nertc.pstn;

public class NERtcDirectCallParam {
    public NERtcDirectCallParam(java.util.List p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, int p5, long p6, java.lang.String p7) {}
}
