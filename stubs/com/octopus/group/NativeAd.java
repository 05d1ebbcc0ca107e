// Stand-in for the Octopus ad SDK, which cannot be had here: only the members the app calls.
package com.octopus.group;

public class NativeAd {
    private com.octopus.group.NativeAdListener listener0;
    public NativeAd(android.app.Activity p0, java.lang.String p1, com.octopus.group.NativeAdListener p2, long p3) { listener0 = p2; }
    public void destroy() {}
    /**
     * Always fails here.
     */
    public void loadAd(java.lang.Integer p0, java.lang.Integer p1) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onAdFailed(-1);
        });
    }
    public void resume() {}
}
