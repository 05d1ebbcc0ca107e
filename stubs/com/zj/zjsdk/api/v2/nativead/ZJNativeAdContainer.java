// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api.v2.nativead;

/** the view the app lays a native ad out in; the plug-in adds the network's views to it */
public class ZJNativeAdContainer extends android.widget.FrameLayout {
    public ZJNativeAdContainer(android.content.Context context) {
        super(context);
    }

    public android.view.ViewGroup getContainer() {
        return this;
    }
}
