// Stand-in for the Baidu Mobads ad SDK, which cannot be had here: only the members the app calls.
package com.baidu.mobads.sdk.api;

public class FeedNativeView extends android.view.View {
    public FeedNativeView(android.content.Context p0) { super(p0); }
    public void changeViewLayoutParams(java.lang.Object p0) {}
    public void setAdData(com.baidu.mobads.sdk.api.XAdNativeResponse p0) {}
}
