// Stand-in for the zj ad SDK's DSP (com.zj.zjdsp): only the members the plug-in calls; its ad network answers through its callbacks.
package com.zj.zjdsp;

public class ZjDspSdk {
    public static Object setPersonalizedState(int p0) { return null; }

    /**
     * Gives null here, not the SDK version.
     */
    public static java.lang.String getVer() { return null; }

    private static com.zj.zjdsp.ZjDspConfig config;

    public static void init(com.zj.zjdsp.ZjDspConfig p0) { config = p0; }

}
