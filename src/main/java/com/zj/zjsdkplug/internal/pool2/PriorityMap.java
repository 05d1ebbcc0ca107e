/*
 * Keeps the bidders of one auction as keys of a concurrent map whose value is an integer code,
 * next to the list of bidder names expected. add stores -1, markInvalid stores -2 for a bidder
 * found by name, and restore stores the bidder's own status code, so non-negative values are the
 * results. The isAll/isNone checks read these codes to judge progress. peek and getMaxEntry find
 * the highest code. refresh turns the non-negative codes into a win price and a second price and
 * pushes both to every bidder through setBidRet.
 */
package com.zj.zjsdkplug.internal.pool2;

import android.util.Pair;

import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 竞价管理器
 */
public class PriorityMap {

    public static final String TAG = "HMap";

    // value is -1 when added, -2 when invalidated, otherwise the bidder's status code
    public final ConcurrentHashMap<BidStatus, Integer> entries = new ConcurrentHashMap<>();
    /**
     * Expected bidder names, filled once by the constructor; isAllLoaded treats the auction as
     * complete only when the map holds exactly this many bidders.
     */
    public final Vector<String> names = new Vector<>();

    public static class Status {
        public static final int IDLE = 1;
        public static final int LOADING = 2;
        public static final int READY = 3;
        public static final int FAILED = 4;
    }

    public PriorityMap(Collection<String> allKeys) {
        this.names.addAll(allKeys);
    }

    /**
     * Maps a stored code to a Status: 0 gives LOADING, -1 gives READY, and every other value (-2,
     * positive prices, other negatives) gives IDLE; FAILED is never returned here.
     */
    public final int statusOf(int result) {
        if (0 == result) {
            return Status.LOADING;
        }

        if (-1 == result) {
            return Status.READY;
        }

        return Status.IDLE;
    }

    /**
     * Returns null on an empty map or when every code is negative; otherwise a Pair built from the
     * key and value that getMaxEntry saw.
     */
    public Pair<BidStatus, Integer> peek() {
        if (entries.size() == 0) {
            return null;
        }

        Map.Entry<BidStatus, Integer> p = getMaxEntry();
        return p == null ? null : new Pair<>(p.getKey(), p.getValue());
    }

    public void refresh(BidResultHandler winner, int refreshPrice) {
        // Only non-negative codes count as prices. For codes {300, -1, 150} and refreshPrice 200,
        // scores become [300, 200, 150], win is 300 and second is 200 + 10 = 210.
        List<Integer> scores = new ArrayList<>();
        for (Integer i : entries.values()) {
            if (i != null && i >= 0) {
                scores.add(i);
            }
        }

        if (refreshPrice > 0) {
            scores.add(refreshPrice);
        }

        //  排序
        Collections.sort(scores, new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                // Sorts in descending order, so index 0 is the highest price and index 1 the
                // runner-up.
                return rhs - lhs;
            }
        });

        int winPrice = 0;
        if (!scores.isEmpty()) {
            winPrice = scores.get(0);
        }

        winPrice = Math.max(0, winPrice);

        int secondPrice = 0;
        if (scores.size() > 1) {
            secondPrice = scores.get(1) + 10;
        } else {
            // With a single price the second price is the win price less 10, e.g. 300 gives 290;
            // with no prices win is 0 and second becomes max(0, -10) = 0.
            secondPrice = winPrice - 10;
        }

        secondPrice = Math.max(0, secondPrice);
        // Keeps 0 <= second <= win; e.g. runner-up 295 under win 300 gives 305, cut back to 300.
        secondPrice = Math.min(winPrice, secondPrice);

        Logger2.log(TAG, "h.i1 = " + winPrice + " & i2 = " + secondPrice);

        // Every bidder gets the same two prices. The win flag is compared by reference with
        // winner, the winner's callback price is -1 when there is no winner, and the status comes
        // from its own code through statusOf.
        for (Map.Entry<BidStatus, Integer> p : entries.entrySet()) {
            BidStatus c = p.getKey();
            if (c != null) {
                // 回传信息
                c.setBidRet(winner != null && c == winner, winPrice, secondPrice, winner != null ? winner.callback.price : -1, statusOf(p.getValue()));
            }
        }
    }

    /**
     * Marks a bidder as added with no result yet; putting the same bidder again resets its code to
     * -1.
     */
    public void add(BidStatus c) {
        entries.put(c, -1);
    }

    /**
     * Only the first key whose getName equals name is changed, in the map's iteration order. A
     * getName that throws is skipped and the search goes on, and an unknown name changes nothing.
     */
    public void markInvalid(String name) {
        BidStatus target = null;
        for (BidStatus key : entries.keySet()) {
            try {
                if (Objects.equals(key.getName(), name)) {
                    target = key;
                    break;
                }
            } catch (Throwable e) {
            }
        }

        if (target != null) {
            entries.put(target, -2);
        }
    }

    /**
     * lastCode starts at 0, so negative codes (-1, -2) are never picked and null is returned when
     * all codes are negative. Because ties pass the `<` test, the last equal maximum seen wins.
     * With codes -1, 0, 5, 5 in that order the second 5 is returned.
     */
    public final Map.Entry<BidStatus, Integer> getMaxEntry() {
        Map.Entry<BidStatus, Integer> p = null;

        try {
            int lastCode = 0;
            for (Map.Entry<BidStatus, Integer> entry : entries.entrySet()) {
                if (entry != null && entry.getValue() != null) {

                    int currentCode = entry.getValue();
                    if (currentCode < lastCode) {
                        continue;
                    }

                    lastCode = currentCode;
                    p = entry;
                }
            }
        } catch (Throwable e) {
            Logger2.logThrowable(e);
        }

        return p;
    }

    /**
     * Replaces the placeholder -1 or -2 with the bidder's current status code, which the other
     * queries then read as a result.
     */
    public void restore(BidStatus c) {
        entries.put(c, c.getStatusCode());
    }

    /**
     * False while fewer or more bidders are held than names exist. After that, only -1 blocks, so
     * invalidated bidders (-2) count as loaded.
     */
    public boolean isAllLoaded() {
        boolean haf = names.size() == entries.size();
        if (!haf) {
            Logger2.log(TAG, "haf = " + haf);
            return false;
        }

        for (Map.Entry<BidStatus, Integer> p : entries.entrySet()) {
            int ret = p.getValue();
            if (ret == -1) {
                haf = false;
                break;
            }
        }

        Logger2.log(TAG, "haf = " + haf);
        return haf;
    }

    /**
     * True for an empty map or when every code is still -1. If iteration throws, the value reached
     * so far is logged and returned.
     */
    public boolean isAllPending() {
        boolean hat = true;
        try {
            if (entries.size() > 0) {
                for (Map.Entry<BidStatus, Integer> p : entries.entrySet()) {
                    int ret = p.getValue();
                    if (ret != -1) {
                        hat = false;
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.logThrowable(e);
        }

        Logger2.log(TAG, hat ? "hat =true" : "hat = false");
        return hat;
    }

    /**
     * True for an empty map or when no code is non-negative, i.e. every bidder is either still -1
     * or invalidated at -2.
     */
    public boolean isNoneActive() {
        boolean hat = true;
        try {
            if (entries.size() > 0) {
                for (Map.Entry<BidStatus, Integer> entry : entries.entrySet()) {
                    int ret = entry.getValue();
                    if (ret >= 0) {
                        hat = false;
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.logThrowable(e);
        }

        Logger2.log(TAG, "hns = " + hat);
        return hat;

    }
}
