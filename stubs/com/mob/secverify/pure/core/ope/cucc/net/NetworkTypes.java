// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.pure.core.ope.cucc.net;

public class NetworkTypes {
    public static java.lang.String getNetworkType(android.content.Context p0) { return ""; }
}
