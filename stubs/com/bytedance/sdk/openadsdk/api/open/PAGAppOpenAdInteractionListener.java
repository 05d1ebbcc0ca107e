// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk.api.open;

public interface PAGAppOpenAdInteractionListener {
    default void onAdClicked() {}
    default void onAdDismissed() {}
    default void onAdShowed() {}
    default void showAd(android.view.ViewGroup p0) {}
}
