/*
 * A native express ad that yields a view: getNativeExpressView has Object and Context overloads,
 * and setInteractionListener takes a feed ad type and returns Object. Listener events default to
 * no-ops.
 */
package com.garlaren.dsp.ad;

public class DspNativeExpressAd {


    public Object getNativeExpressView(Object p0) { return null; }

    public Object setInteractionListener(com.zj.zjsdkplug.internal.feed2.DspFeedAdLoader.DspExpressAd p0) { return null; }

    public android.view.View getNativeExpressView(android.content.Context p0) { return null; }


    public interface InteractionListener {
    
        default void onNativeExpressAdClick() { }

        default void onNativeExpressAdShow() { }

        default void onNativeExpressAdRenderFail(int code, String msg) { }

        default void onNativeExpressAdClose() { }
    }

}
