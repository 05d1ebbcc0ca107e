// Stand-in for the zj ad SDK's DSP (com.zj.zjdsp): only the members the plug-in calls; its ad network answers through its callbacks.
package com.zj.zjdsp.ad;

public class ZjDspFeedAd {
    public Object setAdListener(com.zj.zjdsp.ad.ZjDspFeedAdListener p0) { return null; }

    public void render() {}

}
