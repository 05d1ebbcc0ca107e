/*
 * Collects one queue's real-time bidders, records which of them are ready and which slot ids
 * failed, and at the end tells each ready bidder whether it won. A bidder must be registered with
 * add before its ready report counts, and onReady and onError return whether a report belonged to
 * this queue. notifyResult derives the win and second prices from the ready bidders and from a
 * price outside the queue. All methods are synchronized.
 */
package com.zj.zjsdkplug.internal.q1;

import android.util.Pair;

import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.bid.BidStatus;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * h队列(实时竞价)的结果: 各渠道加载完成后按 getStatusCode() 报价(分)比较, 结束后通知输赢
 */
public class BidResultTracker {

    private final ArrayList<String> ids;
    private final ArrayList<BidStatus> bidders = new ArrayList<>();
    private final ArrayList<BidStatus> ready = new ArrayList<>();
    private final HashSet<String> failed = new HashSet<>();

    public BidResultTracker(java.util.ArrayList<java.lang.String> ids) {
        this.ids = ids == null ? new ArrayList<String>() : ids;
    }

    public synchronized void add(BidStatus bidder) {
        bidders.add(bidder);
    }

    /** @return 是否为本队列的竞价方 */
    public synchronized boolean onReady(BidStatus bidder) {
        // A bidder not registered through add is refused, so add must come before its ready
        // report.
        if (!bidders.contains(bidder)) {
            return false;
        }
        if (!ready.contains(bidder)) {
            ready.add(bidder);
        }
        return true;
    }

    /** @return 是否为本队列的广告位 */
    public synchronized boolean onError(String id) {
        if (id == null || !ids.contains(id)) {
            return false;
        }
        failed.add(id);
        return true;
    }

    public synchronized boolean isComplete() {
        // Ready bidders and failed ids are counted together against the id list, e.g. three ids
        // with two bidders ready and one id failed is complete.
        return ready.size() + failed.size() >= ids.size();
    }

    /** 出价最高的竞价方及其出价; 无人就绪时为 null */
    public synchronized Pair<BidStatus, Integer> best() {
        BidStatus best = null;
        int bestPrice = Integer.MIN_VALUE;
        for (BidStatus b : ready) {
            int price = b.getStatusCode();
            if (best == null || price > bestPrice) {
                best = b;
                bestPrice = price;
            }
        }
        return best == null ? null : new Pair<>(best, bestPrice);
    }

    /**
     * 通知各竞价方输赢; winner 不在本队列时以 otherPrice 作为胜出价
     */
    public synchronized void notifyResult(BidResultHandler winner, int otherPrice) {
        int winPrice = otherPrice;
        if (winner instanceof BidStatus && ready.contains(winner)) {
            winPrice = ((BidStatus) winner).getStatusCode();
        }
        // second is the highest price among the other ready bidders, never below otherPrice, e.g.
        // winner 90, others 70 and 50, otherPrice 60 gives 70.
        int second = otherPrice;
        for (BidStatus b : ready) {
            if (b != winner) {
                second = Math.max(second, b.getStatusCode());
            }
        }
        for (BidStatus b : ready) {
            // A bidder that throws is skipped, so the remaining bidders are still told.
            try {
                if (b == winner) {
                    b.reportStatus(true, winPrice, second, second, 0);
                } else {
                    b.reportStatus(false, winPrice, winPrice, winPrice, 1);
                }
            } catch (Throwable ignore) {
            }
        }
    }
}
