package com.zj.zjsdkplug.internal.feed2;

import android.view.View;

import com.zj.zjsdk.ad.ZjAdError;

/**
 * The app's listener of an express feed ad: its rendering, show, click and close.
 */
public interface FeedFullVideoAdInteractionListener {
    default void onRenderSuccess(View view, int width, int height) {}

    default void onRenderSuccess(View view, float width, float height) {
        // Float sizes are cut toward zero. For example, 320.9 by 50.5 gives 320 by 50.
        onRenderSuccess(view, (int) width, (int) height);
    }

    default void onRenderFail(View view, ZjAdError error) {}

    default void onAdShow(View view, int type) {}

    default void onAdClicked(View view, int type) {}

    default void onZjAdClose() {}
}
