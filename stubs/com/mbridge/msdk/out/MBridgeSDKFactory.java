// Stand-in for the Mintegral ad SDK, which cannot be had here: only the members the app calls.
package com.mbridge.msdk.out;

public class MBridgeSDKFactory {
    private static final com.mbridge.msdk.system.a SDK = new com.mbridge.msdk.system.a();

    public static com.mbridge.msdk.system.a getMBridgeSDK() { return SDK; }
}
