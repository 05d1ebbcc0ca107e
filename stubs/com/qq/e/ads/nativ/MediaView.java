// Stand-in for the Tencent GDT (Youlianghui) ad SDK, which cannot be had here: only the members the app calls.
package com.qq.e.ads.nativ;

public class MediaView extends android.widget.FrameLayout {
    public MediaView(android.content.Context p0) { super(p0); }
    public MediaView(android.app.Activity p0) { super(p0); }
}
