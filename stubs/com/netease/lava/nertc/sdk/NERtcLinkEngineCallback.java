// Stand-in for the NetEase NERTC (Lava) RTC engine, which cannot be had here: only the members the app calls.
package com.netease.lava.nertc.sdk;

public class NERtcLinkEngineCallback {
    public void onDirectCallAccept(int p0) {}
    public void onDirectCallAccept(int p0, int p1) {}
    public void onDirectCallDisconnectWithError(int p0, java.lang.String p1) {}
    public void onDirectCallHangupWithReason(int p0, int p1, java.lang.String p2, boolean p3) {}
    public void onDirectCallRing(int p0) {}
    public void onDirectStartCall(int p0, java.lang.String p1) {}
}
