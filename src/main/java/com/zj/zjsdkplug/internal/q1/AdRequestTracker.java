/*
 * Tracks which slots of one group have loaded and which have failed, and picks the ad to use. A
 * slot id is put into at most one of the two sets: its first outcome stays, and a later opposite
 * report is dropped. isFirstReady walks the configured order to decide whether waiting can stop
 * early, and pick chooses by order or by price. Every method is synchronized, so load callbacks
 * may report from different threads.
 */
package com.zj.zjsdkplug.internal.q1;

import com.zj.zjsdkplug.internal.bid.BidResultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 一个p组内各广告位的加载结果, 广告位按配置顺序排列
 */
public class AdRequestTracker {

    private final ArrayList<String> ids;
    private final HashMap<String, BidResultHandler> loaded = new HashMap<>();
    private final HashSet<String> failed = new HashSet<>();

    public AdRequestTracker(java.util.ArrayList<java.lang.String> ids) {
        this.ids = ids == null ? new ArrayList<String>() : ids;
    }

    public synchronized void onSuccess(String id, BidResultHandler handler) {
        // Ids outside the group and ids that already failed are ignored, and a repeated success
        // replaces the stored handler.
        if (id != null && ids.contains(id) && !failed.contains(id)) {
            loaded.put(id, handler);
        }
    }

    public synchronized void onError(String id) {
        if (id != null && ids.contains(id) && !loaded.containsKey(id)) {
            failed.add(id);
        }
    }

    public synchronized int successCount() {
        return loaded.size();
    }

    public synchronized int errorCount() {
        return failed.size();
    }

    /** 顺序上第一个未失败的广告位已加载成功 (全部失败也算就绪) */
    public synchronized boolean isFirstReady() {
        // With ids [a, b, c], a failed and b loaded, this returns true at b; if a is still
        // pending, it returns false at a.
        for (String id : ids) {
            if (loaded.containsKey(id)) {
                return true;
            }
            if (!failed.contains(id)) {
                return false;
            }
        }
        return true;
    }

    public synchronized boolean isAllReady() {
        return loaded.size() + failed.size() >= ids.size();
    }

    /** mode 1: 顺序优先; 其他: 价高者, 同价取靠前的 */
    public synchronized BidResultHandler pick(int mode) {
        BidResultHandler best = null;
        for (String id : ids) {
            BidResultHandler h = loaded.get(id);
            if (h == null) {
                continue;
            }
            if (mode == 1) {
                return h;
            }
            // Strict > keeps the earlier slot on a tie, e.g. prices 5, 8, 8 pick the first 8.
            if (best == null || price(h) > price(best)) {
                best = h;
            }
        }
        return best;
    }

    private static float price(BidResultHandler h) {
        return h.callback == null ? 0 : h.callback.price;
    }
}
