/*
 * Static DSP entry points. getLoadManager and getSDKVersion can return null, so callers check
 * before use.
 */
package com.garlaren.dsp;

public class Dsp {
    public static boolean isDebugLogEnable() { return false; }

    public static com.garlaren.dsp.api.DspLoadManager getLoadManager() { return null; }

    public static void init(android.content.Context p0, com.garlaren.dsp.DspConfig p1) {}

    public static java.lang.String getSDKVersion() { return null; }

}
