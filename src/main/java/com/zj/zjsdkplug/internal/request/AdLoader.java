/*
 * Loads one ad placement on a dedicated looper thread by running a first group of price-reporting
 * slots alongside a queue of fallback groups, then picks one ad and hands it to the caller.
 * AdLoader.run prepares the looper and posts message 1, and LoadHandler does all bookkeeping
 * there. Adapters report through the LoadListener callbacks from any thread, and these only post
 * messages 2 and 3 to that looper. Loads run on a cached executor, and message 4 closes a group
 * when its timeout elapses. When both pools are settled, dispatchNextResult either requests the
 * next queued group or delivers a winner and quits the looper.
 */
package com.zj.zjsdkplug.internal.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.callback.AdFetcher;
import com.zj.zjsdkplug.internal.adapter.AdInstance;
import com.zj.zjsdkplug.internal.callback.AdLoadCallback;
import com.zj.zjsdkplug.internal.callback.AdLoadProgressCallback;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.callback.LoadErrorListener;
import com.zj.zjsdkplug.internal.common.AdCache;
import com.zj.zjsdkplug.internal.common.ThreadUtil;
import com.zj.zjsdkplug.internal.model.AdRequestItem;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.pool.RandomPool;
import com.zj.zjsdkplug.internal.pool.SlotPool;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.util.NamedThreadFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdLoader<T> implements Runnable {
    /**
     * Cached pool whose threads each run one LoadRunnable, so adapter loadAd calls never block the
     * looper thread.
     */
    private ExecutorService requestExecutor = Executors.newCachedThreadPool(new NamedThreadFactory("req"));
    /**
     * Pool for the adList group, whose slots are keyed by id; entries must be AdProvider so their
     * price can be compared.
     */
    private SlotPool<T> loadedResults;
    /**
     * Pool for the current group taken from requestQueue, or for a valid ad found in AdCache; it
     * is rebuilt each time a queued group starts.
     */
    private RandomPool<T> fallbackResults;
    private String placementId;
    private AdFetcher<T> fetcher;
    private LoadErrorListener<T> errorListener;
    private LinkedList<AdSlot2> adList;
    private LinkedList<AdRequestItem> requestQueue;
    private Thread loaderThread;
    /**
     * Public alias of loaderThread; release() nulls only loaderThread, so this reference outlives
     * it.
     */
    public Thread thread;
    private AdLoadCallback reportListener;
    private final boolean cacheEnabled;
    /**
     * Created in run() on the loader thread, so it is null until the thread has started.
     */
    private LoadHandler<T> loadHandler;
    /**
     * Used as the log tag for every Logger2 call below.
     */
    private static final String EMPTY_STRING = "";

    /**
     * Thread.start throws IllegalThreadStateException on a second call, so each AdLoader loads
     * once.
     */
    public void start() {
        loaderThread.start();
    }

    /**
     * Owns all mutable state of one load and is touched only on the loader looper; the listener
     * methods are the only entry points meant for other threads.
     */
    private static class LoadHandler<T> extends Handler implements LoadListener<T> {
        private AdLoader<T> loader;
        /**
         * Volatile because adapter threads write these before posting, and the looper reads them
         * later; the last failure reported wins.
         */
        private volatile int errorCode;
        private volatile String errorMessage = null;

        /**
         * Must be built on the loader thread after Looper.prepare, since it binds to
         * Looper.myLooper().
         */
        LoadHandler(AdLoader<T> loader) {
            super(Looper.myLooper());
            this.loader = loader;
        }

        /**
         * A null loader means quitLooper has already run, so late results are dropped instead of
         * posted to a dead looper.
         */
        @Override
        public void onLoaded(AdInstance<T> provider) {
            if (null == loader) {
                return;
            }
            obtainMessage(2, provider).sendToTarget();
        }

        /**
         * The error is stored before the message is posted, so case 3 and any later delivery read
         * this code and text.
         */
        @Override
        public void onFailed(AdInstance<T> failed, int errorCode, String errorMessage) {
            if (null == loader) {
                return;
            }
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            obtainMessage(3, failed).sendToTarget();
        }

        /**
         * With a non-null pd the ad goes to onLoaded; if that throws, or pd is null, onError gets
         * "code:message", e.g. 992005 and "" give "992005:".
         */
        private final void deliverResult(@Nullable AdInstance<T> pd) {
            final LoadErrorListener<T> loadErrorListener = loader.errorListener;
            if (null == loadErrorListener) {
                return;
            }
            if (null != pd) {
                try {
                    loadErrorListener.onLoaded(pd.getAd());
                    return;
                } catch (Throwable e) {
                    Logger2.error(e);
                }
            }
            loadErrorListener.onError(errorCode + ":" + errorMessage);
        }

        /**
         * what 1 starts the load, 2 and 3 record a slot's success or failure, and 4 closes a
         * timed-out group.
         */
        @Override
        public void handleMessage(@NonNull Message message) {
            final boolean emptyCacheAndList;
            final boolean req;
            boolean result;
            AdInstance<T> provider;
            AdSlot2 slot;
            switch (message.what) {
                case 1: {
                    boolean adListIsEmpty = true;
                    boolean reqListIsEmpty = true;
                    if (null != loader.adList && !loader.adList.isEmpty()) {
                        adListIsEmpty = false;
                    }
                    if (null != loader.requestQueue && !loader.requestQueue.isEmpty()) {
                        reqListIsEmpty = false;
                    }
                    // Only adList emptiness decides whether the price group runs; queue emptiness
                    // matters only when no cached ad exists.
                    emptyCacheAndList = adListIsEmpty;
                    req = reqListIsEmpty;
                    if (emptyCacheAndList) {
                        // With no price group, a pool of no slots is installed so
                        // dispatchNextResult can still read loadedResults.
                        loader.loadedResults = new SlotPool<>(Collections.emptyList());
                        Logger2.debug(EMPTY_STRING, loader.placementId + ".list is empty");
                    } else {
                        // The adList group has a fixed 3000 ms timeout, isCache true and priority
                        // 0.
                        startRequests(loader.adList, 3000, true, 0);
                    }

                    boolean hasCache = false;
                    AdInstance<T> pd = null;
                    // A stored entry that is missing or no longer valid is removed from AdCache;
                    // any lookup error counts as no cache.
                    try {
                        pd = (AdInstance<T>) AdCache.get(loader.placementId);
                        hasCache = pd != null && pd.isValid();
                        if (!hasCache) {
                            String placementId = loader.placementId;
                            synchronized (AdCache.class) {
                                AdCache.cacheMap.remove(placementId);
                            }
                        }
                    } catch (Throwable ignored) {
                    }

                    // A valid cached ad fills the fallback pool directly, and clearing the queue
                    // means no fallback group will ever be requested.
                    if (hasCache) {
                        Logger2.info(EMPTY_STRING, "pd.cache = " + pd.getSlot().id);
                        loader.fallbackResults = new RandomPool<>(pd);
                        loader.requestQueue.clear();
                    } else if (req) {
                        // An empty queue gives an empty fallback pool with priority 1, so only the
                        // price group can produce a result.
                        loader.fallbackResults = new RandomPool<>(Collections.emptyList(), 1);
                        Logger2.debug(EMPTY_STRING, loader.placementId + ".list.isEmpty = true");
                    } else {
                        requestNext();
                    }
                }
                break;

                case 2: {
                    if (!(message.obj instanceof AdInstance<?>)) {
                        Logger2.notice(EMPTY_STRING, "instanceof " + AdInstance.class.getSimpleName() + " error.");
                        return;
                    }

                    provider = (AdInstance<T>) message.obj;
                    slot = provider.getSlot();
                    // result turns true only when a pool accepts the report; a pool that has
                    // stopped waiting, for example after its timeout, leaves it false.
                    result = false;

                    if (null != loader.reportListener) {
                        // Price is reported only for slots of the price group, through the
                        // progress variant of the callback.
                        if (slot.isCache && loader.reportListener instanceof AdLoadProgressCallback) {
                            ((AdLoadProgressCallback) loader.reportListener).onAdLoaded(slot,
                                    ((AdProvider) provider).getPrice());
                        } else {
                            loader.reportListener.onAdLoaded(slot);
                        }
                    }
                    if (slot.isCache && provider instanceof AdProvider) {
                        if (loader.loadedResults.needsRefill()) {
                            AdProvider<T> p = (AdProvider<T>) provider;
                            int pr = p.getPrice();
                            // Prices from 0 to 999998 count as real bids, e.g. 1200 is marked
                            // done; -1 or 999999 mark the slot pending as if it had failed.
                            if (pr >= 0 && pr < 999999) {
                                result = loader.loadedResults.markDone(p);
                            } else {
                                result = loader.loadedResults.markPending(p);
                            }
                        }
                    } else {
                        // A price-group slot whose instance is not an AdProvider matches neither
                        // branch and is ignored.
                        if (!slot.isCache) {
                            if (loader.fallbackResults.needsRefill()) {
                                result = loader.fallbackResults.markDone(provider);
                            }
                        }
                    }

                    // Reports that arrive after the pool is settled, e.g. after message 4, are
                    // logged and discarded.
                    if (!result) {
                        Logger2.warn(EMPTY_STRING, "[" + slot.id + "].timeout, ignore");
                        return;
                    }
                    dispatchNextResult();
                }
                break;

                case 3: {
                    if (!(message.obj instanceof AdInstance<?>)) {
                        Logger2.notice(EMPTY_STRING, "instanceof " + AdInstance.class.getSimpleName() + " error.");
                        return;
                    }

                    provider = (AdInstance<T>) message.obj;
                    slot = provider.getSlot();
                    result = false;

                    // Every failure is reported, even when the pool later ignores it.
                    if (null != loader.reportListener) {
                        loader.reportListener.onAdFailed(slot, errorCode, errorMessage);
                    }

                    // Failures mark the slot pending in whichever pool it belongs to, so the pool
                    // can settle without waiting for that slot.
                    if (slot.isCache && provider instanceof AdProvider) {
                        if (loader.loadedResults.needsRefill()) {
                            result = loader.loadedResults.markPending((AdProvider<T>) provider);
                        }
                    } else if (!slot.isCache) {
                        if (loader.fallbackResults.needsRefill()) {
                            result = loader.fallbackResults.markPending(provider);
                        }
                    }

                    if (!result) {
                        Logger2.warn(EMPTY_STRING, "[" + slot.id + "].timeout, ignore");
                        return;
                    }
                    dispatchNextResult();
                }
                break;
                case 4: {
                    // request timeout of one of the two pools
                    if (!(message.obj instanceof Boolean)) {
                        return;
                    }
                    // A timeout with no earlier failure records 992004 so a later onError still
                    // carries a code.
                    if (errorCode == 0 && TextUtils.isEmpty(errorMessage)) {
                        errorCode = 992004;
                        errorMessage = "";
                    }

                    boolean isCache = (Boolean) message.obj;
                    Logger2.debug(EMPTY_STRING, loader.placementId + "." + (isCache ? EMPTY_STRING : EMPTY_STRING) + "");

                    // Only a pool still waiting is expired; if it already settled, the timeout is
                    // stale and the switch ends.
                    if (isCache && loader.loadedResults.needsRefill()) {
                        loader.loadedResults.expireIdle();
                        // obtainMessage autoboxes through Boolean.valueOf, which returns the
                        // shared TRUE and FALSE instances, so this identity-based removal matches
                        // the posted timeout.
                        removeMessages(4, true);
                    } else if (!isCache && loader.fallbackResults.needsRefill()) {
                        loader.fallbackResults.expireIdle();
                        removeMessages(4, false);
                    } else {
                        break;
                    }
                    // Case 4 has no break after this call, but it then falls into the empty
                    // default.
                    dispatchNextResult();
                }

                default:
            }
        }

        /**
         * Runs after each accepted report or timeout, and acts only once both pools have settled.
         */
        private void dispatchNextResult() {
            final boolean isFullCache = !loader.loadedResults.needsRefill();
            final boolean isFullList = !loader.fallbackResults.needsRefill();

            // A settled pool's pending timeout is cancelled so it cannot expire a pool that has
            // finished.
            if (isFullCache) {
                removeMessages(4, true);
            }
            if (isFullList) {
                removeMessages(4, false);
            }

            // wait until both pools have finished
            if (!isFullCache || !isFullList) {
                return;
            }

            // pollBest yields an instance with its price, and a negative price-group price counts
            // as no result.
            AdProvider<T> p = null;
            int pPr = 0;
            AdInstance<T> o = null;
            int oPr = 0;
            Pair<AdProvider<T>, Integer> best = loader.loadedResults.pollBest();
            if (null != best) {
                p = best.first;
                pPr = best.second;
            }
            Pair<AdInstance<T>, Integer> resultList = (Pair) loader.fallbackResults.pollBest();
            if (null != resultList) {
                o = resultList.first;
                oPr = resultList.second;
            }

            final boolean notNullFromCache = p != null && pPr >= 0;
            final boolean notNullFromAll = o != null;

            // Neither pool produced an ad, so the next queued group is tried, or an error is
            // delivered if none remain.
            if (!notNullFromCache && !notNullFromAll) {
                requestNext();
                return;
            }

            // The threshold is the next queued group's ratio times 100, e.g. ratio 0.35 gives 35,
            // and 0 when the queue is empty.
            int cachePercentage = 0;
            AdInstance<T> showPd = null;
            if (notNullFromCache) {
                cachePercentage = loader.requestQueue != null && !loader.requestQueue.isEmpty()
                        ? (int) (loader.requestQueue.get(0).ratio * 100)
                        : 0;

                if (!notNullFromAll) {
                    // price below the threshold of the next request group: keep requesting
                    if (pPr < cachePercentage) {
                        // E.g. with threshold 35, a price of 30 defers to the next group, while 40
                        // is shown at once.
                        requestNext();
                        return;
                    }
                    // The lone winner is distributed with 0 as the competing price.
                    loader.loadedResults.distribute(p, 0);
                    showPd = p;
                } else {
                    // Ties go to the price group, e.g. 50 against 50 picks p; the winner is
                    // distributed with the fallback price as its competitor.
                    boolean isCache = pPr >= oPr;
                    showPd = isCache ? p : o;

                    loader.loadedResults.distribute(showPd, oPr);
                    // The ad that did not win is stored in AdCache for this placement, so the next
                    // load's message 1 can use it.
                    if (loader.cacheEnabled) {
                        AdInstance<T> furl = isCache ? o : (AdInstance<T>) loader.fallbackResults.pollBest().first;
                        AdCache.put(loader.placementId, furl);
                    }
                    // The fallback pool's state is applied only when its ad competed in this
                    // decision.
                    loader.fallbackResults.applyState();
                }
            } else {
                // Only the fallback pool has an ad, so o is shown and a further polled fallback
                // entry may be cached.
                if (loader.cacheEnabled) {
                    AdInstance<T> d = (AdInstance<T>) loader.fallbackResults.pollBest().first;
                    AdCache.put(loader.placementId, d);
                }
                loader.fallbackResults.applyState();
                showPd = o;
            }
            // The looper quits only on this path; the error path through requestNext leaves it
            // running.
            deliverResult(showPd);
            quitLooper();
        }

        /**
         * Takes queued groups in order, one at a time, and reports an error once the queue is
         * exhausted.
         */
        private void requestNext() {
            if (loader.requestQueue.size() > 0) {
                AdRequestItem r = loader.requestQueue.pop();
                startRequests(r.slots, r.timeout, false, r.priority);
            } else {
                deliverResult(null);
            }
        }

        /**
         * Builds the instances for one group, installs a fresh pool for them, starts every load
         * and arms one timeout for the whole group.
         */
        private void startRequests(LinkedList<AdSlot2> slots, long timeout, boolean isCache, int priority) {
            // A group with no positive timeout waits 3500 ms.
            if (timeout <= 0) {
                timeout = 3500L;
            }

            List<LoadRunnable> allPd = new ArrayList<>();
            List<String> adIds = new ArrayList<>();
            for (AdSlot2 s : slots) {
                AdInstance<T> pd = null;
                try {
                    // The handler is passed as the listener, so the adapter's results come back as
                    // messages on this looper.
                    pd = loader.fetcher.fetch(s, this);
                } catch (Throwable e) {
                    Logger2.error(EMPTY_STRING, "instanceof error", e);
                }

                // The price group only accepts AdProvider instances, while queued groups accept
                // any non-null instance.
                boolean isMatch = (isCache && pd instanceof AdProvider)
                        || (!isCache && pd != null);

                if (!isMatch) {
                    Logger2.debug(EMPTY_STRING, String.valueOf(992005));
                    continue;
                }
                adIds.add(s.id);
                allPd.add(new LoadRunnable(pd));

                if (null != loader.reportListener) {
                    loader.reportListener.onAdRequest(s);
                }
            }

            // The pool is replaced before any load starts, so every reply finds its slot; replies
            // are handled later anyway because this runs inside handleMessage.
            if (isCache) {
                loader.loadedResults = new SlotPool<>(adIds);
            } else {
                // The previous group's pool is cleared before replacement so its leftover entries
                // are dropped.
                RandomPool<T> tmp = loader.fallbackResults;
                if (null != tmp) {
                    tmp.clear();
                }
                loader.fallbackResults = new RandomPool<>(adIds, priority);
            }

            if (allPd.isEmpty()) {
                // A group with no usable slot records 992005 and moves straight to the next group,
                // which can chain through the whole queue.
                errorCode = 992005;
                errorMessage = "";
                requestNext();
            } else {
                for (LoadRunnable r : allPd) {
                    try {
                        // Each slot is reset in its pool before its load is submitted; a submit
                        // failure is swallowed, and that slot then settles only by timeout.
                        if (isCache && r.entry instanceof AdProvider) {
                            loader.loadedResults.reset((AdProvider<T>) r.entry);
                        } else {
                            loader.fallbackResults.reset(r.entry);
                        }
                        loader.requestExecutor.execute(r);
                    } catch (Throwable ignored) {
                    }
                }
                // The Boolean payload tells case 4 which pool the timeout belongs to.
                sendMessageDelayed(obtainMessage(4, isCache), timeout);
            }
        }

        /**
         * Must run on the loader thread, because it quits Looper.myLooper(); quitSafely still
         * handles messages already due.
         */
        private void quitLooper() {
            // Clears every pending timeout and report, and nulling loader makes the listener
            // methods drop later callbacks.
            removeCallbacksAndMessages(null);
            loader = null;
            Looper.myLooper().quitSafely();
        }

    }

    /**
     * Runs on loaderThread, and Looper.loop blocks until quitLooper stops it.
     */
    @Override
    public void run() {
        Looper.prepare();
        loadHandler = new LoadHandler<>(this);
        loadHandler.obtainMessage(1).sendToTarget();
        Looper.loop();
    }

    /**
     * Runs one adapter's loadAd on an executor thread; the result comes back through the
     * LoadListener passed to fetch.
     */
    private static class LoadRunnable<T> implements Runnable {
        private final AdInstance<T> entry;

        LoadRunnable(AdInstance<T> entry) {
            this.entry = entry;
        }

        @Override
        public void run() {
            entry.loadAd();
        }
    }

    /**
     * Reads all settings from the builder once; config, requestList, adList and cacheEnabled all
     * come from the same AdResponse, which must not be null.
     */
    public AdLoader(Builder<T> builder) {
        this.placementId = builder.getPlacementId(builder);
        this.adList = builder.getConfig(builder).adList;
        this.requestQueue = builder.getConfig(builder).requestList;
        this.cacheEnabled = builder.getConfig(builder).cacheEnabled;
        this.fetcher = builder.getFetcher(builder);
        this.errorListener = builder.getErrorListener(builder);
        this.reportListener = builder.getReportListener(builder);

        this.loaderThread = ThreadUtil.newThread(
                ZjSdk.class.getSimpleName() + "-req-" + this.placementId,
                this,
                true,
                new Thread.UncaughtExceptionHandler() {
                    // Runs on the thread that crashed: it logs, tells the error listener through
                    // onCrash and releases every resource of this loader.
                    @Override
                    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
                        if (Logger2.debugEnabled) {
                            Logger2.debug("OnUncaughtException", t.getName(), e);
                        } else {
                            Logger2.error(e);
                        }

                        LoadErrorListener<T> errorListener = AdLoader.this.errorListener;
                        if (null != errorListener) {
                            errorListener.onCrash();
                        }
                        release();
                    }
                });
        this.thread = this.loaderThread;
    }

    /**
     * Stops the looper, empties both pools, drops all references and interrupts in-flight loads
     * with shutdownNow; the loader cannot be used afterwards.
     */
    private void release() {
        if (null != loadHandler) {
            loadHandler.quitLooper();
        }

        if (null != loadedResults) {
            loadedResults.clear();
            loadedResults = null;
        }

        if (null != fallbackResults) {
            fallbackResults.clear();
            fallbackResults = null;
        }

        placementId = null;
        fetcher = null;
        errorListener = null;
        adList = null;
        requestQueue = null;
        loaderThread = null;
        reportListener = null;
        if (requestExecutor != null) {
            requestExecutor.shutdownNow();
        }
        requestExecutor = null;
    }

    /**
     * Callback contract for adapters; each method may be called from any thread.
     */
    public interface LoadListener<T> {
        void onLoaded(AdInstance<T> provider);

        void onFailed(AdInstance<T> pd, int errorCode, String errorMessage);

        // the failure under the name some adapters call it by
        default void onLoadFailed(AdInstance<T> pd, int errorCode, String errorMessage) {
            onFailed(pd, errorCode, errorMessage);
        }
    }

    /**
     * Settings can be given either through the setters or through the public fields; for the
     * config, error listener and report listener, a value set by the setter takes precedence.
     */
    public static class Builder<T> {
        public String placementId;
        private AdResponse config;
        public AdFetcher<T> fetcher;
        // the same settings as fields, the way some callers fill them
        public AdResponse adConfig;
        public LoadErrorListener<T> callback;
        public AdLoadCallback reportCallback;
        private LoadErrorListener<T> errorListener;
        private AdLoadCallback reportListener;

        public Builder() {
        }

        public AdLoader<T> build() {
            return new AdLoader<>(this);
        }

        private static String getPlacementId(Builder config) {
            return config.placementId;
        }

        /**
         * Falls back to the public adConfig field when setConfig was not called.
         */
        private static AdResponse getConfig(Builder config) {
            return config.config != null ? config.config : config.adConfig;
        }

        private static AdFetcher getFetcher(Builder config) {
            return config.fetcher;
        }

        /**
         * The public callback field is used only when setErrorListener was not called.
         */
        private static LoadErrorListener getErrorListener(Builder config) {
            return config.errorListener != null ? config.errorListener : config.callback;
        }

        private static AdLoadCallback getReportListener(Builder config) {
            return config.reportListener != null ? config.reportListener : config.reportCallback;
        }


        public Builder<T> setConfig(AdResponse config) {
            this.config = config;
            return this;
        }

        public Builder<T> setFetcher(AdFetcher<T> f) {
            this.fetcher = f;
            return this;
        }

        public Builder<T> setErrorListener(LoadErrorListener<T> errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Builder<T> setReportListener(AdLoadCallback reportListener) {
            this.reportListener = reportListener;
            return this;
        }

        public Builder<T> setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }
    }
}
