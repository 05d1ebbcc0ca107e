// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk.api.open;

public class PAGAppOpenRequest {
    public void setTimeout(int p0) {}
}
