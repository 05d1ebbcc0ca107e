// Stand-in for the Sigmob WindMill (ToBid) ad SDK, which cannot be had here: only the members the app calls.
package com.windmill.sdk.natives;

public class WMNativeAdData {
    public static class NativeAdInteractionListener {
        public void bindVideoView(android.view.ViewGroup p0, java.lang.Object p1) {}
        public void bindVideoView(android.view.ViewGroup p0, java.lang.Object p1, boolean p2) {}
        public void registerViewForInteraction(android.app.Activity p0, java.lang.Object p1, java.util.List p2, java.util.List p3) {}
        public void registerViewForInteraction(android.app.Activity p0, java.lang.Object p1, java.util.List p2, java.util.List p3, android.widget.FrameLayout.LayoutParams p4) {}
    }
}
