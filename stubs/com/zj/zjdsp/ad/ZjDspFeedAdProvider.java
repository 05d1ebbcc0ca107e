// Stand-in for the zj ad SDK's DSP (com.zj.zjdsp), not rebuilt: only the members the plug-in calls; it has no ads, and every load answers "no ad" through the listener.
package com.zj.zjdsp.ad;

import com.zj.zjdsp.ad.assist.ZjDspAdError;

public class ZjDspFeedAdProvider {
    private static final android.os.Handler MAIN = new android.os.Handler(android.os.Looper.getMainLooper());
    private com.zj.zjdsp.ad.ZjDspFeedAdProvider.FeedAdProviderListener listener;



    public void setAdSize(com.zj.zjdsp.ad.assist.ZjDspSize p0) {}

    public void setAppId(java.lang.String p0) {}

    public void isDownloadConfirm(boolean p0) {}

    public void loadAd(int p0) {
        if (listener != null) {
            MAIN.post(() -> listener.onFeedAdLoadFailed(ZjDspAdError.noAd()));
        }
    }


    public interface FeedAdProviderListener {
        void onFeedAdLoaded(java.util.List<ZjDspFeedAd> ads);

        void onFeedAdLoadFailed(ZjDspAdError error);
    }

    public ZjDspFeedAdProvider(android.app.Activity p0, java.lang.String p1, com.zj.zjdsp.ad.ZjDspFeedAdProvider.FeedAdProviderListener p2) {
        this.listener = p2;
    }

}
