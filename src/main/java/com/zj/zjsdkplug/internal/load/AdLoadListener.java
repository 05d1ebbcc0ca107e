/*
 * Receives each adapter's load outcome under many callback names, all of which funnel into
 * callSuccess or callFail. A success first notifies the report listeners. It then goes to the
 * bidding tracker when the adapter carries bid status and that tracker accepts it; otherwise it
 * goes to the current group's tracker, keyed by slot id. A failure records the latest code and
 * message, notifies the report listeners, and likewise tries the bidding tracker before the group
 * tracker. The fields are volatile so other threads can set trackers and flags without locking.
 */
package com.zj.zjsdkplug.internal.load;

import com.zj.zjsdkplug.internal.bid.BidListener;
import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.q1.AdRequestTracker;
import com.zj.zjsdkplug.internal.q1.BidResultTracker;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * 渠道加载结果的接收方 (AdRequestHandler): 各适配器以不同名字回调加载成功/失败,
 * 成功的适配器记入竞价队列(h)或顺序队列(p)的tracker, 失败记入错误数.
 */
public class AdLoadListener {

    /** 按广告位配置创建对应渠道的加载器 */
    public interface AdAdapterCreator {
        /**
         * Builds the handler for one slot. The listener passed in is where that handler reports
         * its load results.
         */
        BidResultHandler create(AdSlot2 slot, AdLoadListener listener);
    }


    /** a creator that names its factory createAd */
    public interface AdapterCreator extends AdAdapterCreator {
        BidResultHandler createAd(AdSlot2 slot, AdLoadListener listener);

        @Override
        default BidResultHandler create(AdSlot2 slot, AdLoadListener listener) {
            // Lets callers of create reach a creator that implements only createAd.
            return createAd(slot, listener);
        }
    }


    /**
     * All its methods are empty; a subclass overrides the events it needs. notifySlotLoaded calls
     * onLoaded and notifySlotFailed calls onFailed.
     */
    public static class ResultListener {
    
        public void onLoaded(com.zj.zjsdkplug.internal.slot.AdSlot2 key) { }

        public void onFailed(com.zj.zjsdkplug.internal.slot.AdSlot2 key, int errorCode, String errorMessage) { }
    }


    public static class AdAdapterCallback {
    
        public void onSuccess(com.zj.zjsdkplug.internal.slot.AdSlot2 s) { }

        public void onSuccessCode(com.zj.zjsdkplug.internal.slot.AdSlot2 s, int code) { }

        public void onFailure(com.zj.zjsdkplug.internal.slot.AdSlot2 s, int code, String msg) { }

        public void onSlotLoaded(com.zj.zjsdkplug.internal.slot.AdSlot2 slot) { }

        public void onSlotFailed(com.zj.zjsdkplug.internal.slot.AdSlot2 slot, int code) { }

        public void onSlotError(com.zj.zjsdkplug.internal.slot.AdSlot2 slot, int code, String msg) { }
    }


    /**
     * notifySlotLoaded calls onLoaded then onRequest, and notifySlotFailed calls onFailed then
     * onRequestFailed. Overriding one method of each pair is enough to hear both outcomes.
     */
    public static class RequestCallback {
    
        public void onLoaded(com.zj.zjsdkplug.internal.slot.AdSlot2 adSlot) { }

        public void onLoadedWithCode(com.zj.zjsdkplug.internal.slot.AdSlot2 adSlot, int code) { }

        public void onFailed(com.zj.zjsdkplug.internal.slot.AdSlot2 adSlot, int code, String message) { }

        public void onRequest(com.zj.zjsdkplug.internal.slot.AdSlot2 adSlot2) { }

        public void onRequestFailed(com.zj.zjsdkplug.internal.slot.AdSlot2 adSlot2, int code, String msg) { }
    }

    // the placement's per-slot report listener, under the names and types its loaders set it by
    public volatile AdAdapterCallback callback;
    /**
     * Both notify methods call callback and adapterCallback alike. The same object set in both
     * fields hears every event twice.
     */
    public volatile AdAdapterCallback adapterCallback;
    public volatile RequestCallback listener;
    public volatile ResultListener outerLoadListener;
    /**
     * The coordinator's item listener, told last in each notify.
     */
    public volatile com.zj.zjsdkplug.internal.coordinator.AdLoadCoordinator.AdLoadListener loadListener;

    /** tells the report listeners that a slot loaded */
    public void notifySlotLoaded(AdSlot2 s) {
        // With a null slot, no listener is told. callSuccess passes null here when neither of its
        // arguments yields a slot.
        if (s == null) {
            return;
        }
        // Each non-null callback gets onSuccess and then onSlotLoaded, with callback before
        // adapterCallback.
        for (AdAdapterCallback c : new AdAdapterCallback[]{callback, adapterCallback}) {
            if (c != null) {
                c.onSuccess(s);
                c.onSlotLoaded(s);
            }
        }
        // Each volatile field is read once into a local. A concurrent reset to null between the
        // check and the call therefore cannot throw.
        RequestCallback r = listener;
        if (r != null) {
            r.onLoaded(s);
            r.onRequest(s);
        }
        ResultListener o = outerLoadListener;
        if (o != null) {
            o.onLoaded(s);
        }
        com.zj.zjsdkplug.internal.coordinator.AdLoadCoordinator.AdLoadListener l = loadListener;
        if (l != null) {
            l.onItemLoad(s);
        }
    }

    /** tells the report listeners that a slot failed */
    public void notifySlotFailed(AdSlot2 s, int code, String msg) {
        if (s == null) {
            return;
        }
        // Mirrors the success path: onFailure and then onSlotError for each set callback.
        for (AdAdapterCallback c : new AdAdapterCallback[]{callback, adapterCallback}) {
            if (c != null) {
                c.onFailure(s, code, msg);
                c.onSlotError(s, code, msg);
            }
        }
        RequestCallback r = listener;
        if (r != null) {
            r.onFailed(s, code, msg);
            r.onRequestFailed(s, code, msg);
        }
        ResultListener o = outerLoadListener;
        if (o != null) {
            o.onFailed(s, code, msg);
        }
        com.zj.zjsdkplug.internal.coordinator.AdLoadCoordinator.AdLoadListener l = loadListener;
        if (l != null) {
            l.onItemError(s, code, msg);
        }
    }

    public volatile BidListener bidListener;
    /** h队列(竞价)结果 */
    public volatile BidResultTracker resultTracker;
    /** 当前p组结果 */
    public volatile AdRequestTracker adTracker;
    public volatile boolean running;
    public volatile boolean done;
    public volatile boolean paused;
    public volatile boolean holdStarted;
    public volatile boolean holdListEmpty;
    /**
     * callFail overwrites this and errorMessage on every failure, so they hold only the latest
     * one. isTimedOut reads 0 as no failure recorded.
     */
    public volatile int errorCode;
    public volatile String errorMessage;

    /** 最后一组请求因超时结束 (没有任何广告位给出结果) */
    public boolean isTimedOut() {
        // Example: after callFail(slot, 40001, "x"), this returns false. Before any failure, or
        // after a failure with code 0, it returns true.
        return errorCode == 0;
    }

    /** 有广告位报告过加载错误 */
    public boolean hasError() {
        // Example: callFail(slot, 0, "x") makes this true while isTimedOut is also true.
        return errorCode != 0 || errorMessage != null;
    }

    /** 一组请求进行中时暂停取下一组 */
    public void setRequesting(boolean requesting) {
        paused = requesting;
    }

    public Thread createThread(String name, Runnable runnable) {
        // Returns a named thread without starting it; the caller must call start.
        return new Thread(runnable, name);
    }

    /** h队列结束: 之后 decideResult 只看已有结果, 循环也不再重启h队列 */
    public void finishHolding() {
        holdStarted = false;
        holdListEmpty = true;
    }

    public void callSuccess(Object slot, Object adapter) {
        // The slot comes from the first argument when it is an AdSlot2, otherwise from the
        // adapter's callback field when the adapter is a BidResultHandler. If neither applies, it
        // stays null.
        AdSlot2 s = slot instanceof AdSlot2 ? (AdSlot2) slot : null;
        if (s == null && adapter instanceof BidResultHandler) {
            s = ((BidResultHandler) adapter).callback;
        }
        // Report listeners hear the load before any tracker sees it, whatever the trackers do
        // next.
        notifySlotLoaded(s);
        // The bidding tracker gets first claim. When onReady accepts the adapter, the group
        // tracker is skipped, so the success is counted in one queue.
        if (adapter instanceof BidStatus && resultTracker != null && resultTracker.onReady((BidStatus) adapter)) {
            return;
        }
        // The group tracker needs a slot id and a handler adapter. A success lacking either is not
        // counted there.
        if (s != null && adTracker != null && adapter instanceof BidResultHandler) {
            adTracker.onSuccess(s.id, (BidResultHandler) adapter);
        }
    }

    public void callFail(Object slot, int code, String msg) {
        // Set before the slot check, so even a failure without a slot changes what isTimedOut and
        // hasError return.
        errorCode = code;
        errorMessage = msg;
        if (!(slot instanceof AdSlot2)) {
            // A failure whose first argument is not an AdSlot2 stops here: no listener and no
            // tracker hears it.
            return;
        }
        notifySlotFailed((AdSlot2) slot, code, msg);
        String id = ((AdSlot2) slot).id;
        // Same order as a success: the bidding tracker claims the id first, and only otherwise
        // does the group tracker count the error.
        if (resultTracker != null && resultTracker.onError(id)) {
            return;
        }
        if (adTracker != null) {
            adTracker.onError(id);
        }
    }

    /**
     * Each alias below passes its arguments unchanged, to callSuccess for the two-object forms and
     * to callFail for the slot, code and message forms.
     */
    public void onLoadFail(java.lang.Object p0, int p1, java.lang.String p2) { callFail(p0, p1, p2); }

    public void onLoadSuccess(java.lang.Object p0, java.lang.Object p1) { callSuccess(p0, p1); }

    public void onLoadFailed(java.lang.Object p0, int p1, java.lang.String p2) { callFail(p0, p1, p2); }

    public void onLoadError(java.lang.Object p0, int p1, java.lang.String p2) { callFail(p0, p1, p2); }

    public void onLoaded(java.lang.Object p0, java.lang.Object p1) { callSuccess(p0, p1); }

    public void onAdError(java.lang.Object p0, int p1, java.lang.String p2) { callFail(p0, p1, p2); }

    public void onAdFailed(java.lang.Object p0, int p1, java.lang.String p2) { callFail(p0, p1, p2); }

    public void onAdLoadError(java.lang.Object p0, int p1, java.lang.String p2) { callFail(p0, p1, p2); }

    public void onAdLoaded(java.lang.Object p0, java.lang.Object p1) { callSuccess(p0, p1); }

    public void onLoad(java.lang.Object p0, java.lang.Object p1) { callSuccess(p0, p1); }

    public void onAdLoadFailed(java.lang.Object p0, int p1, java.lang.String p2) { callFail(p0, p1, p2); }

    public void onFailed(java.lang.Object p0, int p1, java.lang.String p2) { callFail(p0, p1, p2); }

    public void onError(java.lang.Object p0, int p1, java.lang.String p2) { callFail(p0, p1, p2); }

}
