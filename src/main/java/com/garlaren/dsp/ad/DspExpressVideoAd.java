/*
 * An express video ad rendered into an Activity. Its nested InteractionListener covers show,
 * click, render, download-dialog and playback-error events, all defaulting to no-ops.
 * setInteractionListener, however, takes the feed full-video adapter type directly.
 */
package com.garlaren.dsp.ad;

public class DspExpressVideoAd {


    public void setInteractionListener(com.zj.zjsdkplug.internal.feed.DspFeedFullVideoLoader.DspFeedFullVideoAd p0) {}

    public void render(android.app.Activity p0) {}


    public interface InteractionListener {
    
        default void onExpressVideoAdShow() { }

        default void onExpressVideoAdClick() { }

        default void onExpressVideoRenderSuccess(android.view.View view) { }

        default void onExpressVideoRenderFail(int code, String message) { }

        default void onDownloadConfirmDialogShow() { }

        default void onDownloadConfirmDialogDismiss() { }

        default void onExpressVideoPlayError(int code, String message) { }
    }

}
