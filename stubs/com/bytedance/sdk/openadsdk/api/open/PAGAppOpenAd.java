// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk.api.open;

public class PAGAppOpenAd {
    public void setAdInteractionListener(com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener p0) {}
    public void show(android.app.Activity p0) {}
}
