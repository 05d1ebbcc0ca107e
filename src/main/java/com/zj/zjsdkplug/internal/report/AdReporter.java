/*
 * Builds one map per ad event, holding the slot's placement, slot and code ids, the event code and
 * a timestamp, and hands it to HttpClient's logAsync. report does the work, and reportEvent,
 * reportError and reportFail route to it. Error details are added only for event 4, and reportBid
 * sends event 1 with bid_price instead of price.
 */
package com.zj.zjsdkplug.internal.report;

import com.zj.zjsdkplug.internal.executor.HttpClient;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import java.util.HashMap;

/**
 * 广告事件上报: 事件放入日志线程池, 由LogRequest推送
 * event 0请求 1加载成功 2展示 3点击 4错误
 */
public class AdReporter {

    public static final int EVENT_ERROR = 4;

    public static void report(AdSlot2 slot, int event) {
        report(slot, event, 0, null);
    }

    public static void report(AdSlot2 slot, int event, int code, String msg) {
        HashMap<String, Object> map = new HashMap<>();
        // A null slot is still reported, only without the slot fields.
        if (slot != null) {
            map.put("pos_id", slot.posId);
            map.put("slot_id", slot.slotId);
            map.put("code_id", slot.codeId);
            map.put("price", slot.price);
        }
        map.put("event", event);
        // For any other event the code and msg are dropped, and a null msg is sent as an empty
        // string.
        if (event == EVENT_ERROR) {
            map.put("err_code", code);
            map.put("err_msg", msg == null ? "" : msg);
        }
        map.put("ts", System.currentTimeMillis());
        HttpClient.getInstance().logAsync(map);
    }

    public static void reportEvent(AdSlot2 slot, int event) {
        report(slot, event);
    }

    public static void reportError(AdSlot2 slot, int event, int code, String msg) {
        report(slot, event, code, msg);
    }

    public static void reportFail(AdSlot2 slot, int event, int code, String msg) {
        report(slot, event, code, msg);
    }

    /** a bidding slot's result: event 1 with its price */
    public static void reportBid(AdSlot2 slot, int price) {
        HashMap<String, Object> map = new HashMap<>();
        if (slot != null) {
            map.put("pos_id", slot.posId);
            map.put("slot_id", slot.slotId);
            map.put("code_id", slot.codeId);
        }
        map.put("event", 1);
        map.put("bid_price", price);
        map.put("ts", System.currentTimeMillis());
        HttpClient.getInstance().logAsync(map);
    }
}
