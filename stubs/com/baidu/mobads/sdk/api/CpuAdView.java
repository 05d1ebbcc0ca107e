// Stand-in for the Baidu Mobads ad SDK, which cannot be had here: only the members the app calls.
package com.baidu.mobads.sdk.api;

public class CpuAdView extends android.view.View {
    public CpuAdView(android.content.Context p0, java.lang.String p1, int p2, com.baidu.mobads.sdk.api.CPUWebAdRequestParam p3, com.baidu.mobads.sdk.api.CpuAdView.CpuAdViewInternalStatusListener p4) { super(p0); }
    public void onDestroy() {}
    public boolean onKeyBackDown(int p0, java.lang.Object p1) { return false; }
    public void onPause() {}
    public void onResume() {}
    /**
     * requestData loads nothing and no listener callback ever fires, unlike the real view, which
     * fetches content from the ad service.
     */
    public void requestData() {}
    public static interface CpuAdViewInternalStatusListener {
        default void loadDataError(java.lang.String p0) {}
        default void onAdClick() {}
        default void onAdImpression(java.lang.String p0) {}
        default void onContentClick() {}
        default void onContentImpression(java.lang.String p0) {}
        default void onExitLp() {}
        default void onLpContentStatus(java.util.Map<java.lang.String,java.lang.Object> p0) {}
    }
}
