// Stand-in for the Mintegral ad SDK, which cannot be had here: only the members the app calls.
package com.mbridge.msdk;

public class MBridgeConstans {
    public static boolean DEBUG;
}
