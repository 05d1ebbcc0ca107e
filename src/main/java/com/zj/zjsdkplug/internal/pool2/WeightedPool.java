/*
 * Holds candidate results keyed by a string. A weight and a BidResultHandler are stored under the
 * same key by add and dropped together by remove. pick returns either the first handler found or
 * one drawn at random in proportion to its weight. reported and allKeys track progress: isComplete
 * holds once the number of held keys plus the number of reported keys reaches the number expected.
 */
package com.zj.zjsdkplug.internal.pool2;

import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.Collection;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 加权缓存池
 */
public class WeightedPool {

    public final ConcurrentHashMap<String, Integer> weights = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, BidResultHandler> requests = new ConcurrentHashMap<>();
    public final Vector<String> reported = new Vector<>();
    /**
     * Expected keys, fixed at construction and read by hasKey and isComplete.
     */
    public final Vector<String> allKeys = new Vector<>();

    public WeightedPool(Collection<String> allKeys) {
        this.allKeys.addAll(allKeys);
    }

    public synchronized int getReportedCount() {
        return reported.size();
    }

    /**
     * pick ads
     *
     * @param ret 1 picks the first request, any other value picks by weight
     * @return the picked request, or null
     */
    public BidResultHandler pick(int ret) {
        try {
            // Any exception from either picking path is logged and turned into a null result.
            return 1 == ret ? firstRequest() : pickWeighted();
        } catch (Throwable e) {
            Logger2.log("PMap", "get ret" + ret + " error", e);
            return null;
        }
    }

    /**
     * A second add with the same key replaces both its weight and its handler.
     */
    public synchronized void add(String key, int ret, BidResultHandler wrapper) {
        // merge input
        weights.put(key, ret);
        requests.put(key, wrapper);
    }

    public synchronized boolean isNew(String callback) {
        return !weights.containsKey(callback);
    }

    /**
     * "First" means the first non-null value in the ConcurrentHashMap's iteration order, which is
     * not insertion order.
     */
    public final BidResultHandler firstRequest() {
        if (weights.size() <= 0 || requests.values().isEmpty()) {
            return null;
        } else {
            for (Object v : requests.values().toArray()) {
                if (v != null) {
                    return (BidResultHandler) v;
                }
            }

            return null;
        }
    }

    public synchronized boolean hasKey(String name) {
        return allKeys.contains(name);
    }

    public final BidResultHandler pickWeighted() {

        BidResultHandler ret;

        if (weights.size() > 0) {

            if (weights.size() > 1) {
                // get weighted
                TreeMap<Double, String> maps = new TreeMap<>();
                for (Map.Entry<String, Integer> kv : weights.entrySet()) {
                    double last = 0;
                    if (maps.size() != 0) {
                        last = maps.lastKey();
                    }

                    double max = last + kv.getValue();
                    if (max == last) {
                        max = 0;
                    }

                    maps.put(max, kv.getKey());
                }

                // A draw r in [0, total) takes the first bound strictly above r: for total 5, r =
                // 1.4 picks A and r = 2.0 picks B. The 0.0 slot is never above any draw, so
                // zero-weight keys are never picked. If every weight is zero the tail map is empty
                // and firstKey throws, which pick turns into null.
                double totalWeight = maps.lastKey();
                double random = Math.random() * totalWeight;
                SortedMap<Double, String> tailSet = maps.tailMap(random, false);

                String result = maps.get(tailSet.firstKey());
                if (result != null) {
                    ret = requests.get(result);
                } else {
                    // impossible
                    ret = (BidResultHandler) requests.values().toArray()[0];
                }
            } else {
                // With one entry its handler is returned whatever its weight, even zero.
                ret = (BidResultHandler) requests.values().toArray()[0];
            }
        } else {
            ret = null;
        }

        return ret;
    }

    /**
     * The Vector does not reject repeats, so reporting the same key twice counts twice.
     */
    public synchronized void addReported(String callback) {
        reported.add(callback);
    }

    public synchronized int size() {
        return weights.size();
    }

    public synchronized void remove(String callback) {
        weights.remove(callback);
        requests.remove(callback);
    }

    public synchronized boolean hasEntries() {
        return weights.size() > 0;
    }

    /**
     * With 4 expected keys, 2 held and 2 reported, 2 + 2 >= 4 gives true. A key that is both held
     * and reported counts in both terms.
     */
    public synchronized boolean isComplete() {
        int n = size();
        int l = getReportedCount();
        return n + l >= allKeys.size();
    }
}
