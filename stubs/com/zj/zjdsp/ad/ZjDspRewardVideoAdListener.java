// Stand-in for the zj ad SDK's DSP (com.zj.zjdsp), not rebuilt: only the members the plug-in calls; it has no ads, and every load answers "no ad" through the listener.
package com.zj.zjdsp.ad;

import com.zj.zjdsp.ad.assist.ZjDspAdError;

public interface ZjDspRewardVideoAdListener {
    void onRewardVideoAdLoaded(String id);

    void onRewardVideoAdVideoCached();

    void onRewardVideoAdShow();

    void onRewardVideoAdShowError(ZjDspAdError error);

    void onRewardVideoAdClick();

    void onRewardVideoAdVideoComplete();

    void onRewardVideoAdReward(String id);

    void onRewardVideoAdClose();

    void onRewardVideoAdError(ZjDspAdError error);

    void onError(int code, String msg);
}
