// Stand-in for the Baidu Mobads ad SDK, which cannot be had here: only the members the app calls.
package com.baidu.mobads.sdk.api;

public class BaiduNativeManager {
    public static class ExpressAdListener {
        public void onNativeLoad(java.util.List p0) {}
    }
    public static class FeedAdListener {
        public void onNativeLoad(java.util.List p0) {}
    }
}
