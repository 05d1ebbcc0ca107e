// Stand-in for the Tencent GDT (Youlianghui) ad SDK, which cannot be had here: only the members the app calls.
package com.qq.e.comm.util;

public class AdError {
    /**
     * Code and message are dropped; the getters return fixed values, unlike the SDK's AdError.
     */
    public AdError(int p0, java.lang.String p1) {}
    public int getErrorCode() { return 0; }
    public java.lang.String getErrorMsg() { return ""; }
}
