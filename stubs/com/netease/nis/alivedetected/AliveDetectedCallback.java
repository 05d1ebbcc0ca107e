// Stand-in for the NetEase Yidun (NIS) SDK, which cannot be had here: only the members the app calls.
package com.netease.nis.alivedetected;

public class AliveDetectedCallback {
    public void onError(int p0, java.lang.String p1) {}
    public void onGetConfigSuccess(java.lang.String p0, java.lang.String p1, boolean p2, boolean p3, java.lang.Object p4, com.netease.nis.alivedetected.entity.GetConfigResponse.NosConfig p5, boolean p6, boolean p7) {}
}
