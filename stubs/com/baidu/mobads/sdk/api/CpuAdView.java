// Stand-in for the Baidu Mobads ad SDK, which cannot be had here: only the members the app calls.
package com.baidu.mobads.sdk.api;

public class CpuAdView extends android.view.View {
    public CpuAdView(android.content.Context p0) { super(p0); }
    public static class CpuAdViewInternalStatusListener {
        public void onLpContentStatus(java.util.Map p0) {}
    }
}
