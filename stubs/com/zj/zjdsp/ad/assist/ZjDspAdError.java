// Stand-in for the zj ad SDK's DSP (com.zj.zjdsp), not rebuilt: only the members the plug-in calls; it has no ads, and every load answers "no ad" through the listener.
package com.zj.zjdsp.ad.assist;

public class ZjDspAdError {
    public static final int NO_AD = 40020;

    private final int errorCode;
    private final String errorMsg;

    public ZjDspAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static ZjDspAdError noAd() {
        return new ZjDspAdError(NO_AD, "no ad");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
