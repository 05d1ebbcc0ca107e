// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.pure.core.ope.carrier;

public class HttpHeaders {
    public java.lang.String request(java.lang.String p0, java.util.Map p1, android.net.Network p2) { return ""; }
}
