// Stand-in for the zj ad SDK's DSP (com.zj.zjdsp), not rebuilt: only the members the plug-in calls.
package com.zj.zjdsp.ad;

import android.view.View;

import com.zj.zjdsp.ad.assist.ZjDspAdError;

public interface ZjDspFeedAdListener {
    default void onFeedAdShow(ZjDspFeedAd ad) {}

    default void onFeedAdClicked(ZjDspFeedAd ad) {}

    default void onFeedAdDismissed(ZjDspFeedAd ad) {}

    default void onFeedAdError(ZjDspFeedAd ad, ZjDspAdError error) {}

    default void onFeedAdRenderFail(ZjDspFeedAd ad, ZjDspAdError error) {}

    default void onFeedAdRenderSucceed(ZjDspFeedAd ad, View view) {}
}
