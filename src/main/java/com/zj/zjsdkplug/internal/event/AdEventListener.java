/*
 * Extends the ad callback with many default handlers, so a listener can be called by whichever
 * event name a network uses and only needs to override the ones it cares about. Most defaults are
 * empty. A few forward instead: the exposure and reward overrides of the parent go to onAdShow and
 * onReward, onAdError goes to the AdSlot2 onError, the HashMap-taking a goes to the HashMap
 * onReward, and onAdDismiss, onAdSkipped and onAdExposure go to onAdClose, onAdSkip and the
 * two-argument onAdExposed. An event that reaches an empty default nobody overrides is dropped.
 */
package com.zj.zjsdkplug.internal.event;

public interface AdEventListener extends com.zj.zjsdkplug.internal.callback.AdCallback {
    /**
     * Routes the parent's one-argument exposure to onAdShow, so overriding onAdShow also catches
     * these exposures.
     */
    @Override
    default void onAdExposed(com.zj.zjsdkplug.internal.slot.AdSlot2 slot) {
        onAdShow(slot);
    }

    /**
     * Routes the parent's reward event to the Object-typed onReward, not to the HashMap or Map
     * overloads.
     */
    @Override
    default void onRewarded(com.zj.zjsdkplug.internal.slot.AdSlot2 slot, Object data) {
        onReward(slot, data);
    }

    default void onClick(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

    default void onShow(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

    default void onReward(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, Object p1) {}

    default void onClose(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

    default void onError(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, int p1, java.lang.String p2) {}

    default void onAdShowError(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, int p1, java.lang.String p2) {}

    default void onAdClosing(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, Object p1) {}

    default void onAdClosed(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

    default void onAdShow(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

    default void onAdClick(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

    default void onAdVideoComplete(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

    /**
     * The call passes a static AdSlot2, so it binds to the AdSlot2 onError. An override of only
     * the Object-typed onError never sees these errors.
     */
    default void onAdError(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, int p1, java.lang.String p2) {
        onError(p0, p1, p2);
    }

    default void onVideoComplete(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

    /**
     * Two-argument close; onAdDismiss forwards here, so an override of only the one-argument
     * onAdClose misses dismissals.
     */
    default void onAdClose(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, Object p1) {}

    default void onAdFinish(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

    default void onVideoEnd(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

    default void onAdShown(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

    default void onAdClicked(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

    default void onAdCompleted(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, Object p1) {}

    /**
     * With a HashMap argument, Java picks this overload as the most specific among the HashMap,
     * Map and Object reward overloads. An implementation overriding only the Map version therefore
     * won't receive these calls.
     */
    default void onReward(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, java.util.HashMap<java.lang.String,java.lang.Object> p1) {}

    /**
     * The Object-typed overloads of onError, onShow, onClose and onReward are skipped whenever the
     * caller's argument is typed AdSlot2, because the AdSlot2 versions are more specific.
     */
    default void onError(Object p0, int p1, java.lang.String p2) {}

    default void onShow(Object p0) {}

    default void onClose(Object p0) {}

    default void onReward(Object p0, Object p1) {}

    default void onShowError(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, int p1, java.lang.String p2) {}

    default void onAdDismissed(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

    default void onAdPresent(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

    default void onAdClose(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

    /**
     * Separate from the one-argument onAdExposed. Events arriving through onAdExposure land here
     * and do not reach onAdShow.
     */
    default void onAdExposed(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, Object p1) {}

    default void onAdSkip(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

    default void onClosed(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

    default void onShown(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

    default void onVideoStart(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, Object p1) {}

    default void onClicked(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

    default void onSkipped(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

    default void onAdShowed(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, Object p1) {}

    default void onAdTickOver(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

    default void onAdTimeout(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

    default void onRenderSuccess(android.view.View view) {}

    default void onRenderFail(com.zj.zjsdkplug.internal.slot.AdSlot2 callback, int code, String message) {}

    default void a(com.zj.zjsdkplug.internal.slot.AdSlot2 adInfo) {}

    /**
     * Forwards to the HashMap reward overload.
     */
    default void a(com.zj.zjsdkplug.internal.slot.AdSlot2 adInfo, java.util.HashMap<String, Object> extras) {
        onReward(adInfo, extras);
    }

    default void c(com.zj.zjsdkplug.internal.slot.AdSlot2 adInfo) {}

    default void a(com.zj.zjsdkplug.internal.slot.AdSlot2 adInfo, int code, String msg) {}

    default void onRender(android.view.View view) {}

    default void onExpose(com.zj.zjsdkplug.internal.slot.AdSlot2 callback) {}




    default void onAdFail(com.zj.zjsdkplug.internal.slot.AdSlot2 data, int code, String message) {}

    default void onRendered(android.view.View feedAdRoot) {}

    default void onFailed(com.zj.zjsdkplug.internal.slot.AdSlot2 callback, int errorCode, String errorMsg) {}

    default void onAdExposed(com.zj.zjsdkplug.internal.slot.AdSlot2 adSlot, String adnId, int code, String message) {}

    default void onRenderFailed(com.zj.zjsdkplug.internal.slot.AdSlot2 adSlot, int code, String message) {}

    default void onAdShowWithInfo(com.zj.zjsdkplug.internal.slot.AdSlot2 key, String errorType, int errorCode, String errorMessage) {}

    default void onFail(com.zj.zjsdkplug.internal.slot.AdSlot2 project, int code, String msg) {}

    default void onMessage(com.zj.zjsdkplug.internal.slot.AdSlot2 project, String msg, int code, String title) {}

    default void onReward(com.zj.zjsdkplug.internal.slot.AdSlot2 project, java.util.Map<String, Object> extra) {}


    default void onFinish(com.zj.zjsdkplug.internal.slot.AdSlot2 slot) {}

    default void onPlayMessage(com.zj.zjsdkplug.internal.slot.AdSlot2 slot, String playType, int errCode, String msg) {}





    default void a(android.view.View view) {}


















    default void e(java.lang.Object p0) {}

    default void b(java.lang.Object p0) {}

    default void f(java.lang.Object p0) {}

    default void onDismiss(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

    default void onShowRequested(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

    default void onShowStart(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

    default void onAdShowStart(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

    default void onAdComplete(com.zj.zjsdkplug.internal.slot.AdSlot2 p0) {}

    /**
     * Both onAdReward overloads are empty and do not forward to any onReward.
     */
    default void onAdReward(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, java.lang.Object p1) {}

















    default void onShowInfo(java.lang.Object p0, java.lang.String p1, int p2, java.lang.String p3) {}

    /**
     * The two onAdPlayStart overloads differ only in parameter order, String, String, int versus
     * String, int, String. The argument types decide which one runs.
     */
    default void onAdPlayStart(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, java.lang.String p1, java.lang.String p2, int p3) {}

    default void onAdPlayStart(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, java.lang.String p1, int p2, java.lang.String p3) {}


    default void onAdShowWithExtra(com.zj.zjsdkplug.internal.slot.AdSlot2 adSlot, String type, int code, String source) { }

    default void onAdReward(com.zj.zjsdkplug.internal.slot.AdSlot2 adSlot, java.util.Map<String, Object> map) { }

    // the close, skip and exposure events under the names some adapters report them by
    default void onAdDismiss(com.zj.zjsdkplug.internal.slot.AdSlot2 slot, Object data) {
        // Targets the two-argument onAdClose, passing the data through.
        onAdClose(slot, data);
    }

    default void onAdSkipped(com.zj.zjsdkplug.internal.slot.AdSlot2 slot) {
        onAdSkip(slot);
    }

    default void onAdExposure(com.zj.zjsdkplug.internal.slot.AdSlot2 slot, Object data) {
        // Goes to the two-argument onAdExposed, which is empty by default.
        onAdExposed(slot, data);
    }
}
