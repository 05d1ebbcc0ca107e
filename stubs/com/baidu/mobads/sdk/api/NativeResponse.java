// Stand-in for the Baidu Mobads ad SDK, which cannot be had here: only the members the app calls.
package com.baidu.mobads.sdk.api;

public class NativeResponse {
    public static class AdInteractionListener {
        public void bindVideoView(android.view.ViewGroup p0, java.lang.Object p1) {}
        public void bindVideoView(android.view.ViewGroup p0, java.lang.Object p1, boolean p2) {}
        public void registerViewForInteraction(android.app.Activity p0, java.lang.Object p1, java.util.List p2, java.util.List p3) {}
        public void registerViewForInteraction(android.app.Activity p0, java.lang.Object p1, java.util.List p2, java.util.List p3, android.widget.FrameLayout.LayoutParams p4) {}
    }
}
