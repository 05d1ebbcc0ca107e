// Stand-in for the zj ad SDK's DSP (com.zj.zjdsp): only the members the plug-in calls; its ad network answers through its callbacks.
package com.zj.zjdsp;

public class ZjDspConfig {



    public static class Builder {
    }

}
