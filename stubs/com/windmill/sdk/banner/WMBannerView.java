// Stand-in for the Sigmob WindMill (ToBid) ad SDK, which cannot be had here: only the members the app calls.
package com.windmill.sdk.banner;

public class WMBannerView extends android.view.View {
    private com.windmill.sdk.banner.WMBannerAdListener listener0;
    public WMBannerView(android.app.Activity p0) { super(p0); }
    public void destroy() {}
    /**
     * No ad ever loads here; each request posts onAdLoadError.
     */
    public void loadAd(com.windmill.sdk.banner.WMBannerAdRequest p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onAdLoadError(new com.windmill.sdk.WindMillError(), "no ad");
        });
    }
    public void setAdListener(com.windmill.sdk.banner.WMBannerAdListener p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            listener0 = p0;
        });
    }
}
