// Stand-in for the zj ad SDK's DSP (com.zj.zjdsp): only the members the plug-in calls; its ad network answers through its callbacks.
package com.zj.zjdsp;

public class ZjDspConfig {



    public static class Builder {
        public Builder isDebug(boolean p0) { return this; }
        public Builder appId(String p0) { return this; }
            public Builder(android.content.Context p0) {
        }
            public Builder wxOpenId(java.lang.String p0) { return this; }
            public Builder customController(com.zj.zjdsp.ZjDspCustomController p0) { return this; }
            /**
             * Every setting is dropped; build gives an empty config.
             */
            public com.zj.zjdsp.ZjDspConfig build() { return new com.zj.zjdsp.ZjDspConfig(); }
    }

}
