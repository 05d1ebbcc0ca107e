// Stand-in for the Tencent GDT (Youlianghui) ad SDK, which cannot be had here: only the members the app calls.
package com.qq.e.ads.nativ.widget;

public class NativeAdContainer extends android.view.View {
    public NativeAdContainer(android.app.Activity p0) { super(p0); }
    public void addView(com.qq.e.ads.nativ.MediaView p0) {}
}
