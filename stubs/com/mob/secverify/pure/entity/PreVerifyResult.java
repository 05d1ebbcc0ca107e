// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.pure.entity;

public class PreVerifyResult {
    public PreVerifyResult(java.lang.String p0, java.lang.String p1, long p2, java.lang.String p3) {}
    public PreVerifyResult(java.lang.String p0, java.lang.Object p1, java.lang.Long p2, java.lang.Object p3) {}
    public PreVerifyResult(java.lang.String p0, java.lang.Object p1, long p2, java.lang.Object p3) {}
    public java.lang.String getOperator() { return ""; }
    public java.lang.String getSecurityPhone() { return ""; }
}
