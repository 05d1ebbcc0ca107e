// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.ad;

public class ZjAdError {
    public ZjAdError(int p0, java.lang.String p1) {
    }

    public int getErrorCode() { return 0; }

    public java.lang.String getErrorMsg() { return null; }

}
