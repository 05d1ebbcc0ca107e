// Stand-in for the Baidu Mobads ad SDK, which cannot be had here: only the members the app calls.
package com.baidu.mobads.sdk.api;

public class ExpressResponse {
    /**
     * getExpressAdView gives null and render never calls any listener, unlike the real response,
     * which renders an ad view.
     */
    public android.view.View getExpressAdView() { return null; }
    public void render() {}
    public void setAdDislikeListener(com.baidu.mobads.sdk.api.ExpressResponse.ExpressInteractionListener p0) {}
    public void setInteractionListener(com.baidu.mobads.sdk.api.ExpressResponse.ExpressInteractionListener p0) {}
    public static interface ExpressInteractionListener {
    
        default void onAdRenderSuccess(android.view.View expressView, float width, float height) { }

        default void onAdRenderFail(android.view.View expressView, String message, int code) { }

        default void onAdUnionClick() { }

        default void onAdExposed() { }

        default void onAdClick() { }

        default void onDislikeWindowShow() { }

        default void onDislikeItemClick(String reason) { }

        default void onDislikeWindowClose() { }
    }
    public static interface ExpressDislikeListener {
    }
}
