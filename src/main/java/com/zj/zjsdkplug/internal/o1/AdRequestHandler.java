/*
 * Runs one bidding round over two slot sources: an h list of bidding slots loaded together under a
 * fixed 3500 ms timer, and a queue of p items whose slots are loaded one item at a time under each
 * item's own timer. startRequests starts a background thread that starts the h list once, then
 * pops p items while running is true. Timer callbacks call checkPending or checkHolding, which ask
 * decideResult whether to dispatch, keep requesting or wait. finish reports at most once to
 * bidListener because of the finished flag. Each slot's loader is created and run on a shared
 * cached thread pool.
 */
package com.zj.zjsdkplug.internal.o1;

import com.obdario.common.util.StringUtils2;
import android.util.Pair;

import com.zj.zjsdkplug.internal.model.AdRequestItem;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.bid.AbstractBidListener;
import com.zj.zjsdkplug.internal.bid.AdListProvider;
import com.zj.zjsdkplug.internal.bid.AdLoader;
import com.zj.zjsdkplug.internal.bid.BidListener;
import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.q1.AdRequestTracker;
import com.zj.zjsdkplug.internal.q1.BidResultTracker;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener.AdAdapterCreator;
import com.zj.zjsdkplug.internal.common.CountDownTimer2;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.util.NamedThreadFactory;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告请求处理器
 */
public class AdRequestHandler extends AdLoadListener {

    /**
     * Timer for the h list. It is created in startHolding and cancelled by checkHolding.
     */
    public CountDownTimer2 holdTimer;

    /**
     * Timer for the current p item. Each start2 call replaces it, so checkPending cancels only the
     * latest one.
     */
    public CountDownTimer2 pendingTimer;

    /**
     * Set by the first finish call; every later call returns at once, so only one success or
     * failure reaches bidListener.
     */
    public volatile boolean finished;

    /**
     * Copied from the current p item. With value 1 a tick goes on once the first slot is ready;
     * any other value waits for all slots. It is also passed to adTracker.pick.
     */
    public volatile int mode;

    /**
     * Price of the next queued p item times 100, or 0 when the queue is empty. decideResult uses
     * it as the floor an h-only result must reach; a next price of 2.35 gives 235.
     */
    public volatile int progress;

    public final String tag;

    public final AdAdapterCreator loaderFactory;

    /**
     * Counts started p items and is used only in log lines.
     */
    public final AtomicInteger requestSeq = new AtomicInteger();

    /**
     * Shared pool that runs loader creation and loadAd for every slot, off the driver thread.
     */
    public final ExecutorService loadExecutor = Executors.newCachedThreadPool(new NamedThreadFactory("req"));

    public AdRequestHandler(String tag, AdAdapterCreator loaderFactory, BidListener bidListener) {
        this.tag = tag;
        this.loaderFactory = loaderFactory;
        this.bidListener = bidListener;
    }

    public final void fail(int errCode, String errMsg) {
        finish(false, errCode, errMsg, null, null);
    }

    /**
     * Prepares one p item: it resets done so checkPending acts again, builds a fresh adTracker
     * from the slot ids and creates a pending timer. Loading begins only when the caller starts
     * that timer, because onStart submits one task per slot.
     */
    public final void start2(final AdRequestItem item) {
        final int count = item.slots.size();

        Logger2.debug("ARH",tag + ".start p" + requestSeq.incrementAndGet());

        setRequesting(true);

        done = false;

        // 初始化广告tracker
        ArrayList<String> ids = new ArrayList<>();

        for (AdSlot2 s : item.slots) {
            ids.add(s.id);
        }

        adTracker = new AdRequestTracker(ids);

        // 计算超时时间
        long timeout = item.timeout > 0 ? item.timeout : 3500;

        mode = item.mode;

        pendingTimer = new CountDownTimer2(
                timeout,
                new CountDownTimer2.CountDownListener() {

                    @Override
                    public void onStart() {
                        for (final AdSlot2 slot : item.slots) {
                            loadExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    Logger2.debug("ARH",tag + ".p load "+slot.id);

                                    AdLoader loader = null;
                                    try {
                                        loader = loaderFactory.create(slot, AdRequestHandler.this);
                                    } catch (Throwable e) {
                                        Logger2.error("ARH",".p load err", e);
                                    }

                                    // If the factory threw, the error was logged and loader stayed
                                    // null, so the slot goes to callFail with 992005 and the other
                                    // slots keep loading.
                                    if (loader != null) {
                                        loader.loadAd();
                                    } else {
                                        callFail(slot, 992005, "适配器错误");
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {

                        // Without an adTracker the tick closes the item at once.
                        if (adTracker!=null) {
                            Logger2.debug("ARH",tag + ".pTick " + millisUntilFinished + "&s=" + adTracker.successCount() + "&e=" + adTracker.errorCount());

                            // 所有队列失败
                            if (adTracker.errorCount() >= count) {
                                Logger2.debug("ARH",tag+".t" + requestSeq.get() + " error");

                                checkPending();
                                return;
                            }

                            // When the item is not ready the tick just returns; the timeout still
                            // calls checkPending later.
                            if (mode == 1) {
                                if (!adTracker.isFirstReady()) {
                                    return;
                                }
                            } else {
                                if (!adTracker.isAllReady()) {
                                    return;
                                }
                            }

                            checkPending();

                        } else {
                            checkPending();
                        }
                    }

                    @Override
                    public void onTimeout() {
                        Logger2.debug("ARH",tag + ".pTimeout");

                        checkPending();
                    }
                });
    }

    /***
     * 启动p队列
     * @param list  需要请求的p队列及参数
     * */
    public void startWithQueue(LinkedList<AdRequestItem> list) {
        // A null h list makes holdListEmpty true, so the loop never starts holding.
        startRequests(null, list);
    }

    /**
     * 启动h队列与p队列
     *
     * @param h h队列
     * @param p p队列
     */
    public void startRequests(final LinkedList<AdSlot2> h, final LinkedList<AdRequestItem> p) {

        // 是否h为空
        final boolean hEmpty = h == null || h.size() == 0;

        // 是否p为空
        final boolean pEmpty = p == null || p.size() == 0;

        if (hEmpty) {
            Logger2.debug("ARH",tag + ".list isEmpty");
            holdListEmpty = true;
        } else {
            holdListEmpty = false;
        }

        // With no p items, done is set up front so decideResult can judge h results without
        // waiting for a p item.
        if (pEmpty) {
            done = true;
            Logger2.debug("ARH",tag + ".list.isEmpty" + " = true");
        }

        running = true;

        // Each pass starts the h list if it has not started, then pops and starts the next p item
        // when not paused. The loop ends when running is cleared, either here or when checkPending
        // or checkHolding gets result 1.
        createThread(tag, new Runnable()  {
            @Override
            public void run() {
                try {
                    while (running) {
                        if (h != null && !holdStarted && !holdListEmpty && running) {
                            startHolding(h);
                        }

                        if (p != null) {
                            if (p.isEmpty()) {
                                // An empty queue stops the loop only when not paused and no h list
                                // is pending; otherwise the loop keeps spinning until another path
                                // clears running.
                                if (!paused && holdListEmpty) {
                                    running = false;
                                }
                                continue;
                            }

                            if (!paused && running) {
                                AdRequestItem item = p.pop();

                                start2(item);

                                // Read after the pop, so progress reflects the item that would run
                                // next.
                                progress = p.isEmpty() ? 0 : (int) (p.get(0).price * 100);

                                pendingTimer.start();
                            }
                        } else {
                            if (holdListEmpty) {
                                running = false;
                            }
                        }
                    }

                    // A normal exit reports failure with a null message, so finish picks the
                    // timeout or stored-error path. It does nothing if a result was already
                    // dispatched.
                    fail(0, null);

                } catch (Throwable e) {
                    Logger2.debug("ARH",tag + " unknown error", e);

                    // Any throwable in the loop becomes code -1 with the exception's class name.
                    fail(-1, "未知错误:" + e.getClass().getSimpleName());
                }
            }
        }).start();
    }

    /**
     * synchronized with the finished check, so concurrent timer and loader threads cannot report
     * twice.
     */
    public final synchronized  void finish(boolean success, int errCode, String errMsg, AdSlot2 ad, BidResultHandler ret) {
        // 请求已完成
        if (finished) {
            return;
        }

        finished = true;

        if (success) {
            if (bidListener != null) {
                // A winner that is an AdListProvider, given to an AbstractBidListener, goes to
                // onBidFailedWithCallback together with the slot; every other success goes to
                // onBidResult.
                if (ret instanceof AdListProvider && bidListener instanceof AbstractBidListener) {
                    AbstractBidListener bl = (AbstractBidListener) bidListener;
                    bl.onBidFailedWithCallback(ad, (AdListProvider) ret);
                } else {
                    bidListener.onBidResult(ad, ret);
                }
            }

        } else {

            if (resultTracker!=null) {
                // On failure the tracker is told there is no winner, with price 0.
                resultTracker.notifyResult(null, 0);
            }

            // 错误信息已传入
            if (errMsg != null) {
                if (bidListener!=null)
                bidListener.onBidFailed(null,errCode,errMsg,true);
            } else {
                // If there was no timeout and no recorded error, no failure callback is sent.
                if (isTimedOut()) {
                    if (bidListener != null) {
                        bidListener.onBidFailed(null, 992004, "请求超时",false);
                    }

                } else if (hasError()) {
                    if (bidListener != null) {
                        // A stored code of 0 becomes 992001, and an empty stored message becomes
                        // "未知错误".
                        errCode =   errorCode != 0 ? errorCode : 992001;

                        errMsg = StringUtils2.isNotEmpty(errorMessage) ? errorMessage : "未知错误";

                        bidListener.onBidFailed(null, errCode, errMsg, false);
                    }
                }
            }
        }
    }

    public final void dispatchResult(AdSlot2 ad, BidResultHandler result) {
        finish(true, 0, null, ad, result);
    }

    public final void startHolding(final LinkedList<AdSlot2> h) {
        Logger2.debug("ARH","start " + tag + ", h.size" + " = " + h.size());

        // Set first so the driver loop does not start the h list again.
        holdStarted = true;

        ArrayList<String> ids = new ArrayList<>();

        for (AdSlot2 s : h) {
            ids.add(s.id);
        }

        resultTracker = new BidResultTracker(ids);

        // 监听竞价情况
        holdTimer = new CountDownTimer2(
                3500,
                new CountDownTimer2.CountDownListener() {

                    @Override
                    public void onStart() {

                        for (final AdSlot2 slot : h) {
                            loadExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    Logger2.debug("ARH",tag + ".h load: " + slot.id);

                                    AdLoader loader = null;

                                    try {
                                        loader = loaderFactory.create(slot, AdRequestHandler.this);
                                    } catch (Throwable e) {
                                        Logger2.error("ARH",".h load err", e);
                                    }

                                    // Only loaders that implement BidStatus are used. Each is
                                    // added to resultTracker before loadAd so the tracker holds it
                                    // before loading starts. A null loader or any other type goes
                                    // to callFail with 992005.
                                    if (loader instanceof BidStatus) {
                                        resultTracker.add((BidStatus) loader);

                                        loader.loadAd();
                                    } else {
                                        callFail(slot, 992005, "适配器错误");
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (resultTracker!=null) {
                            // Until resultTracker reports complete, ticks only log; the 3500 ms
                            // timeout still forces checkHolding.
                            if (!resultTracker.isComplete()) {
                                Logger2.debug("ARH",tag + ".hTick " + millisUntilFinished);
                            } else {
                                checkHolding();
                            }
                        } else {
                            Logger2.debug("ARH",tag + ".hRet == null");

                            checkHolding();
                        }
                    }

                    @Override
                    public void onTimeout() {
                        Logger2.debug("ARH",tag + ".hTimeout");

                        checkHolding();
                    }
                }
        ).start();
    }

    /**
     * The done guard makes repeat tick and timeout calls for the same item no-ops. With a
     * listener, result 1 clears running and stops the driver. Result 2 calls setRequesting(false)
     * and returns, so the loop can take the next item. Result 0 just returns. Without a listener
     * the loop stops.
     */
    public final synchronized void checkPending() {
        if (done) {
            return;
        }

        pendingTimer.cancel();

        if (bidListener!=null) {
            done = true;

            final int retP = decideResult();

            Logger2.debug("ARH",tag + ".retP" + " = " + retP);

            if (retP != 1) {
                if (retP == 2) {
                    setRequesting(false);
                }
                return;
            }
        }

        running = false;
    }

    /**
     * Unlike checkPending, this has no guard and is not synchronized. It cancels the hold timer,
     * calls finishHolding, then handles decideResult the same way.
     */
    public final void checkHolding() {
        holdTimer.cancel();

        finishHolding();

        if (bidListener!=null) {
            final int retH = decideResult();

            Logger2.debug("ARH",tag + ".retH" + " = " + retH);

            if (retH != 1) {
                if (retH == 2) {
                    setRequesting(false);
                }
                return;
            }
        }

        running = false;
    }

    /**
     * Returns 0 unless holdStarted is false, holdListEmpty is true and done is true. Otherwise it
     * returns 1 after dispatching a winner, or 2 when nothing can be dispatched yet.
     */
    public final synchronized int decideResult() {
        //1成功处理，2继续请求，0等待
        if (!holdStarted && holdListEmpty && done) {
            //都没初始化
            if (adTracker==null&&resultTracker==null){
                return 2;
            }

            // 从H队列提取广告

            Pair hEntry = null;

            BidStatus hStatus = null;

            int hNow = 0;

            if (resultTracker!=null){
                // best yields a pair of the leading BidStatus and its integer price.
                hEntry = resultTracker.best();
            }

            if (hEntry != null) {
                hStatus = (BidStatus) hEntry.first;

                hNow = (Integer) hEntry.second;
            }

            // 从P队列提取广告

            BidResultHandler h = null;

            int pNow = 0;

            if (adTracker!=null){
                h = adTracker.pick(mode);
            }

            if (h != null) {
                // The price is scaled by 100 and truncated, so 1.239 gives 123.
                pNow = (int) (h.callback.price * 100);
            }

            // p、h都没有广告
            if ((hStatus == null || hNow < 0) && h == null) {
                Logger2.debug("ARH",tag + ".ret"+mode + " is null" );
                return 2;
            }

            // H队列与P队列比较价格，价高者胜

            if (hStatus instanceof BidResultHandler) {
                if (h != null) {
                    // Ties go to the h entry: with hNow 150 and pNow 150 the h result wins. The
                    // tracker gets the winner and pNow.
                    BidResultHandler ret = hNow >= pNow ? (BidResultHandler) hStatus : h;

                    resultTracker.notifyResult(ret, pNow);

                    AdSlot2 a = hNow >= pNow ? ((BidResultHandler) hStatus).callback : h.callback;

                    dispatchResult(a, ret);

                    return 1;
                } else {
                    // 只有H队列拿到广告
                    if (hNow >= progress) {
                        BidResultHandler ret = (BidResultHandler) hStatus;

                        resultTracker.notifyResult(ret, 0);

                        dispatchResult(ret.callback, ret);

                        return 1;

                    } else {
                        return 2;
                    }

                }

            } else {
                // Reached when the h entry is missing or is not a BidResultHandler; the p result
                // is dispatched if there is one.
                if (h!=null){
                    Logger2.debug("ARH",tag + ".ret " + mode + " - " + h.callback.id);
                    dispatchResult(h.callback, h);
                    return 1;

                }else {
                    Logger2.debug("ARH",tag + ".ret"+mode + " = null" );
                    return 2;

                }
            }

        }
        return 0;
    }
}
