// Stand-in for the Tencent GDT (Youlianghui) ad SDK, which cannot be had here: only the members the app calls.
package com.qq.e.ads.nativ;

public class NativeUnifiedAD {
    private com.qq.e.ads.nativ.NativeADUnifiedListener listener0;
    public NativeUnifiedAD(android.content.Context p0, java.lang.String p1, com.qq.e.ads.nativ.NativeADUnifiedListener p2) { listener0 = p2; }
    public NativeUnifiedAD(android.app.Activity p0, java.lang.String p1, com.qq.e.ads.nativ.NativeADUnifiedListener p2) { listener0 = p2; }
    /**
     * This stub never loads ads; it always posts onNoAD.
     */
    public void loadData(int p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onNoAD(new com.qq.e.comm.util.AdError(-1, "no ad"));
        });
    }
    public void setMaxVideoDuration(int p0) {}
}
