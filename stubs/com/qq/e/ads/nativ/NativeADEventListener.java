// Stand-in for the Tencent GDT (Youlianghui) ad SDK, which cannot be had here: only the members the app calls.
package com.qq.e.ads.nativ;

public class NativeADEventListener {
    public void bindVideoView(android.view.ViewGroup p0, java.lang.Object p1) {}
    public void bindVideoView(android.view.ViewGroup p0, java.lang.Object p1, boolean p2) {}
    public void registerViewForInteraction(android.app.Activity p0, java.lang.Object p1, java.util.List p2, java.util.List p3) {}
    public void registerViewForInteraction(android.app.Activity p0, java.lang.Object p1, java.util.List p2, java.util.List p3, android.widget.FrameLayout.LayoutParams p4) {}
}
