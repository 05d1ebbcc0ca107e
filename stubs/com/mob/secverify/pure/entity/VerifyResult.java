// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.pure.entity;

public class VerifyResult {
    public VerifyResult(java.lang.String p0, java.lang.String p1, java.lang.String p2) {}
    public VerifyResult(java.lang.String p0, java.lang.String p1, java.lang.Object p2) {}
    public java.lang.String getOpToken() { return ""; }
    public java.lang.String getOperator() { return ""; }
    public java.lang.String getToken() { return ""; }
}
