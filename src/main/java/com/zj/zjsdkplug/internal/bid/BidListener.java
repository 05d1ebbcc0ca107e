package com.zj.zjsdkplug.internal.bid;

import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * 竞价事件回调
 */
public interface BidListener {
    /**
     * 竞价流程结束时回调
     * @param callback  请求对应的广告位
     * @param adListProvider 竞价结果
     */
    default void onBidResult(AdSlot2 callback, BidResultHandler adListProvider) {
        // By default this goes to onBidFailedWithCallback, which does nothing. AbstractBidListener
        // replaces this routing.
        onBidFailedWithCallback(callback, adListProvider);
    }

    /** the result under the name some placements take it by */
    default void onBidFailedWithCallback(AdSlot2 callback, BidResultHandler adListProvider) {
    }

    /**
     * 请求竞价流程时开始回调
     * @param callback 请求对应的广告位
     */
    void onBidStart(AdSlot2 callback);

    /**
     * 请求竞价流程时失败回调
     * @param callback 请求对应的广告位
     * @param code 错误码
     * @param message 错误信息
     * @param fallback fallback
     */
    void onBidFailed(AdSlot2 callback, int code, String message, boolean fallback);

    /** a loader that is itself the provider of its ads hands them on (AbstractBidListener passes them to the placement) */
    default void onAdLoaded(AdSlot2 callback, AdListProvider<?> provider) {
    }

    /** the failure under the name some loaders call it by */
    default void onAdFailed(AdSlot2 callback, int code, String message, boolean fallback) {
        // The default routes to onBidFailed, so implementers handle both failure names in one
        // method.
        onBidFailed(callback, code, message, fallback);
    }
}
