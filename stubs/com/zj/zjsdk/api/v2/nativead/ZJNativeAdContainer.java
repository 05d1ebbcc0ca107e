// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api.v2.nativead;

public class ZJNativeAdContainer {
    public ZJNativeAdContainer(android.content.Context p0) {
    }

    public Object setBackgroundColor(int p0) { return null; }

    public void addView(android.widget.ImageView p0) {}

    public void removeAllViews() {}

    public Object getContainer() { return null; }

    public Object addView(android.view.View p0, android.widget.FrameLayout.LayoutParams p1) { return null; }

    public android.view.View findViewWithTag(java.lang.String p0) { return null; }


}
