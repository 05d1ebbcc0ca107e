// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardedRequest {
    public void setExtraInfo(java.util.Map p0) {}
}
