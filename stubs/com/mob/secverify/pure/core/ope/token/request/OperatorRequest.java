// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.pure.core.ope.token.request;

public class OperatorRequest {
    public OperatorRequest(java.lang.String p0, com.mob.secverify.pure.core.ope.token.config.ConfigRequest p1, java.lang.String p2, java.lang.String p3) {}
    public OperatorRequest(java.lang.String p0, com.mob.secverify.pure.core.ope.token.request.RequestParams2 p1, java.lang.String p2, java.lang.String p3) {}
    public OperatorRequest(java.lang.String p0, com.mob.secverify.pure.core.ope.token.report.LogReport p1, java.lang.String p2, java.lang.String p3) {}
    public OperatorRequest() {}
    public void addHeader(java.lang.String p0, java.lang.String p1) {}
    public android.net.Network getNetwork() { return null; }
    public void setNetwork(android.net.Network p0) {}
    public void setNetworkSwitch(boolean p0) {}
    public void setStartTime(long p0) {}
}
