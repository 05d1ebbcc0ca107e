// Stand-in for the Tencent GDT (Youlianghui) ad SDK, which cannot be had here: only the members the app calls.
package com.qq.e.ads.nativ;

public class NativeExpressAD {
    private com.qq.e.ads.nativ.NativeExpressAD.NativeExpressADListener listener0;
    public NativeExpressAD(android.app.Activity p0, com.qq.e.ads.nativ.ADSize p1, java.lang.String p2, com.qq.e.ads.nativ.NativeExpressAD.NativeExpressADListener p3) { listener0 = p3; }
    /**
     * The count is ignored and only onNoAD (code -1) is posted on the main looper, where the SDK
     * requests ads and answers with onADLoaded.
     */
    public void loadAD(int p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onNoAD(new com.qq.e.comm.util.AdError(-1, "no ad"));
        });
    }
    public void setMaxVideoDuration(int p0) {}
    public void setVideoOption(com.qq.e.ads.cfg.VideoOption p0) {}
    public static interface NativeExpressADListener {
        default void onADClicked(com.qq.e.ads.nativ.NativeExpressADView p0) {}
        default void onADClosed(com.qq.e.ads.nativ.NativeExpressADView p0) {}
        default void onADExposure(com.qq.e.ads.nativ.NativeExpressADView p0) {}
        default void onADLeftApplication(com.qq.e.ads.nativ.NativeExpressADView p0) {}
        default void onADLoaded(java.util.List<com.qq.e.ads.nativ.NativeExpressADView> p0) {}
        default void onNoAD(com.qq.e.comm.util.AdError p0) {}
        default void onRenderFail(com.qq.e.ads.nativ.NativeExpressADView p0) {}
        default void onRenderSuccess(com.qq.e.ads.nativ.NativeExpressADView p0) {}
    }
}
