// Stand-in for the zj ad SDK's DSP (com.zj.zjdsp): only the members the plug-in calls; its ad network answers through its callbacks.
package com.zj.zjdsp.ad.assist;

public class ZjDspAdError {
    public int getErrorCode() { return 0; }

    public java.lang.String getErrorMsg() { return null; }

}
