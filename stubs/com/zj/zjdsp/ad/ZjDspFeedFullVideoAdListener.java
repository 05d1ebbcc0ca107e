// Stand-in for the zj ad SDK's DSP (com.zj.zjdsp), not rebuilt: only the members the plug-in calls.
package com.zj.zjdsp.ad;

import android.view.View;

import com.zj.zjdsp.ad.assist.ZjDspAdError;

public interface ZjDspFeedFullVideoAdListener {
    default void onRenderSuccess(View view, float width, float height) {}

    default void onRenderFail(View view, ZjDspAdError error) {}

    default void onAdShow(View view) {}

    default void onAdClicked(View view, int type) {}

    default void onDownloadConfirmDialogShow() {}

    default void onDownloadConfirmDialogDismiss() {}
}
