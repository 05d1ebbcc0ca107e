// Stand-in for the zj ad SDK's DSP (com.zj.zjdsp): only the members the plug-in calls; its ad network answers through its callbacks.
package com.zj.zjdsp;

public class ZjDspConfig {



    public static class Builder {
            public Builder(android.content.Context p0) {
        }
            public void wxOpenId(java.lang.String p0) {}
            public void customController(com.zj.zjdsp.ZjDspCustomController p0) {}
            public Object build() { return null; }
    }

}
