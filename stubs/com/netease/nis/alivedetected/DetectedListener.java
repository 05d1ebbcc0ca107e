// Stand-in for the NetEase Yidun (NIS) SDK, which cannot be had here: only the members the app calls.
package com.netease.nis.alivedetected;

public class DetectedListener {
    public void onActionCommands(com.netease.nis.alivedetected.ActionType[] p0) {}
    public void onCheck() {}
    public void onError(int p0, java.lang.String p1, java.lang.String p2) {}
    public void onOverTime() {}
    public void onPassed(boolean p0, java.lang.String p1) {}
    public void onReady(boolean p0) {}
    public void onStateTipChanged(com.netease.nis.alivedetected.ActionType p0, java.lang.String p1, int p2) {}
}
