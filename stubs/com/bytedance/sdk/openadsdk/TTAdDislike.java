// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk;

public class TTAdDislike {
    public static interface DislikeInteractionCallback {
    
        default void onShow() { }

        default void onCancel() { }

        default void onSelected(int position, String value, boolean enforce) { }
    }
}
