// Stand-in for the Baidu Mobads ad SDK, which cannot be had here: only the members the app calls.
package com.baidu.mobads.sdk.api;

public class ExpressResponse {
    public android.view.View getExpressAdView() { return null; }
    public void render() {}
    public void setAdDislikeListener(com.baidu.mobads.sdk.api.ExpressResponse.ExpressInteractionListener p0) {}
    public void setInteractionListener(com.baidu.mobads.sdk.api.ExpressResponse.ExpressInteractionListener p0) {}
    public static interface ExpressInteractionListener {
    }
    public static interface ExpressDislikeListener {
    }
}
