package com.zj.zjsdkplug.internal.event;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The event session of one shown ad: reports its show, click, close, reward and errors for the
 * slot, and hands each event to the ad's listener (event codes of {@link EventType}).
 */
public class AdEventDispatcher {
    /** 2 error, 4 show, 5 click, 6 reward verified, 8 video complete, 9 close */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {
    }

    public interface AdEventListener {
        default void onEvent(@EventType int event, Object data) {
        }

        default void onAdEvent(@EventType int event, Object data) {
        }
    }

    /** the reward's verification data (from the server, when the app asks for it) and its id */
    public static class RewardInfo {
        public String verifyData = "";
        public String rewardId = "";
    }

    public final int adType;
    public AdSlot2 adSlot;
    public AdSlot2 adConfig;
    public String posId;
    public String userId;
    public int ecpm;
    public int dynamicBase;
    public int dynamicAmount;
    public final RewardInfo rewardInfo = new RewardInfo();
    private AdEventListener listener;
    private boolean shown;
    private boolean closed;

    public AdEventDispatcher(int adType, String posId, String userId, AdSlot2 adSlot, AdEventListener listener, int ecpm) {
        this.adType = adType;
        this.posId = posId;
        this.userId = userId;
        this.adSlot = adSlot;
        // adConfig starts as the same slot object as adSlot.
        this.adConfig = adSlot;
        this.listener = listener;
        this.ecpm = ecpm;
        if (adSlot != null) {
            // Slot values are scaled by 100. For example, baseValue 3 gives dynamicBase 300 and
            // amount 2 gives dynamicAmount 200.
            this.dynamicBase = adSlot.baseValue * 100;
            this.dynamicAmount = adSlot.amount * 100;
        }
    }

    public AdEventDispatcher(int adType, String posId, AdSlot2 adSlot, AdEventListener listener, int ecpm) {
        this(adType, posId, null, adSlot, listener, ecpm);
    }

    public AdEventDispatcher(int adType, String posId, AdSlot2 adSlot, AdEventListener listener) {
        this(adType, posId, null, adSlot, listener, 0);
    }

    private void dispatch(int event, Object data) {
        // The listener is read into a local first, so if onEvent resets it, onAdEvent still runs
        // for this event.
        AdEventListener l = listener;
        if (l == null) {
            return;
        }
        l.onEvent(event, data);
        l.onAdEvent(event, data);
        // Error (2) and close (9) end the session. Dropping the listener makes every later event
        // go nowhere.
        if (event == 2 || event == 9) {
            listener = null;
        }
    }

    public void onBeforeShow() {
        AdReporter.report(adSlot, 1);
    }

    public void onShow() {
        // Show is reported and dispatched at most once per dispatcher, whichever alias calls it.
        if (shown) {
            return;
        }
        shown = true;
        AdReporter.report(adSlot, 2);
        dispatch(4, null);
    }

    public void onClick() {
        // Every click is reported and dispatched; repeats are not filtered.
        AdReporter.report(adSlot, 3);
        dispatch(5, null);
    }

    public void onClose() {
        // Close dispatches at most once. Unlike show and click, it is not reported.
        if (closed) {
            return;
        }
        closed = true;
        dispatch(9, null);
    }

    public void onVideoComplete() {
        dispatch(8, null);
    }

    public void onReward(String verifyData) {
        dispatch(6, verifyData);
    }

    /** a show error: reported and handed to the listener, which ends the session */
    public void notifyError(int code, String msg) {
        // The report goes out even after the session has ended; only the dispatch is skipped then.
        AdReporter.report(adSlot, AdReporter.EVENT_ERROR, code, msg);
        dispatch(2, new ZjAdError(code, msg));
    }

    /** an error the network reported for this slot; the listener isn't told */
    public void reportError(String source, int code, String msg) {
        // The source is prefixed to the message. For example, source "a" and msg "timeout" give
        // "a_timeout".
        AdReporter.report(adSlot, AdReporter.EVENT_ERROR, code, source + "_" + msg);
    }

    public void reportBidFailure(String source, int code, String msg) {
        reportError(source, code, msg);
    }

    public void reportBidSuccess(String source) {
        // Reports event 0 for the slot; the source argument is not used.
        AdReporter.report(adSlot, 0);
    }

    // the same events under the names other ad types call them by
    public void onAdShow() {
        onShow();
    }

    public void onExposed() {
        onShow();
    }

    public void onAdClick() {
        onClick();
    }

    public void onAdClose() {
        onClose();
    }

    public void onSkip() {
        onClose();
    }

    public void onComplete() {
        onVideoComplete();
    }

    public void reportFailure(int code, String msg) {
        notifyError(code, msg);
    }

    public void onError(int code, String msg) {
        notifyError(code, msg);
    }

    public void onSourceError(String source, int code, String msg) {
        reportError(source, code, msg);
    }
}
