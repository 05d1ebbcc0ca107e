// Stand-in for the Tencent GDT (Youlianghui) ad SDK, which cannot be had here: only the members the app calls.
package com.qq.e.ads.nativ;

public class NativeExpressADView extends android.view.View {
    public NativeExpressADView(android.content.Context p0) { super(p0); }
    public void destroy() {}
    public com.qq.e.comm.pi.AdData getBoundData() { return new com.qq.e.comm.pi.AdData(); }
    public void preloadVideo() {}
    public void render() {}
    public void setDownloadConfirmListener(java.lang.Object p0) {}
    public void setMediaListener(com.qq.e.ads.nativ.NativeExpressMediaListener p0) {}
}
