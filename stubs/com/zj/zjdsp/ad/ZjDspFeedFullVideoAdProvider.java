// Stand-in for the zj ad SDK's DSP (com.zj.zjdsp), not rebuilt: only the members the plug-in calls; it has no ads, and every load answers "no ad" through the listener.
package com.zj.zjdsp.ad;

import com.zj.zjdsp.ad.assist.ZjDspAdError;

public class ZjDspFeedFullVideoAdProvider {
    private static final android.os.Handler MAIN = new android.os.Handler(android.os.Looper.getMainLooper());
    private com.zj.zjdsp.ad.ZjDspFeedFullVideoAdProvider.FeedFullVideoAdProviderListener listener;



    public void setAppId(java.lang.String p0) {}

    public void setAdSize(com.zj.zjdsp.ad.assist.ZjDspSize p0) {}

    public void isDownloadConfirm(boolean p0) {}

    public void loadAd(int p0) {
        if (listener != null) {
            MAIN.post(() -> listener.onFeedAdLoadFailed(ZjDspAdError.noAd()));
        }
    }


    public interface FeedFullVideoAdProviderListener {
        void onFeedAdLoaded(java.util.List<ZjDspFeedFullVideoAd> ads);

        void onFeedAdLoadFailed(ZjDspAdError error);
    }

    public ZjDspFeedFullVideoAdProvider(android.app.Activity p0, java.lang.String p1, com.zj.zjdsp.ad.ZjDspFeedFullVideoAdProvider.FeedFullVideoAdProviderListener p2) {
        this.listener = p2;
    }

}
