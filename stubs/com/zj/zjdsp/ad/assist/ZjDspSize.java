// Stand-in for the zj ad SDK's DSP (com.zj.zjdsp): only the members the plug-in calls; its ad network answers through its callbacks.
package com.zj.zjdsp.ad.assist;

public class ZjDspSize {
    public ZjDspSize(int p0, int p1) {
    }

    public ZjDspSize(boolean p0, boolean p1) {
    }

}
