/*
 * Base for rewarded-video channel adapters. The constructor hands the load listener, position id
 * and slot to BidResultHandler, and keeps the event listener, report request and slot itself.
 * getAdStatus derives a three-way status from two flags. The load and show methods here do nothing
 * until a subclass overrides them.
 */
package com.zj.zjsdkplug.internal.reward;

import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.model.RewardReportRequest;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import java.util.HashMap;

/**
 * 激励视频类渠道适配器的基类: 加载结果交给 AdLoadListener, 展示事件交给 AdEventListener
 */
public class AdBase extends BidResultHandler {

    /** 已加载可展示 */
    public boolean ready;
    /**
     * getAdStatus never reads this flag; only ready and the shown flag decide the status.
     */
    public boolean loaded;
    /** 已展示过 */
    public boolean pendingUserIds;

    /**
     * These four listener fields, and the three report-request fields below, all get the same
     * constructor argument, so reassigning one later leaves the others unchanged.
     */
    public AdEventListener eventListener;
    public AdEventListener adView;
    public AdEventListener callback5;
    public AdEventListener listener;

    public RewardReportRequest request;
    public RewardReportRequest reportRequest;
    public RewardReportRequest userInfoView;

    public AdSlot2 adConfig;

    /** 各渠道上报的附加参数 */
    public HashMap<String, Object> extras = new HashMap<>();
    /**
     * Both names alias the extras map, so an entry put through any of the three is shared. This
     * works only because extras is declared first; otherwise these two would be null.
     */
    public HashMap<String, Object> guardianView = extras;
    public HashMap<String, Object> params = extras;

    public Object rewardExtra;

    public AdBase(AdLoadListener loadListener, AdEventListener eventListener, String posId, AdSlot2 adSlot, RewardReportRequest reportRequest) {
        super(loadListener, posId, adSlot);
        this.eventListener = eventListener;
        this.adView = eventListener;
        this.callback5 = eventListener;
        this.listener = eventListener;
        this.request = reportRequest;
        this.reportRequest = reportRequest;
        this.userInfoView = reportRequest;
        this.adConfig = adSlot;
    }

    /**
     * An argument of the wrong type becomes null here instead of throwing ClassCastException.
     */
    public AdBase(Object loadListener, AdEventListener eventListener, Object posId, Object adSlot, Object reportRequest) {
        this(loadListener instanceof AdLoadListener ? (AdLoadListener) loadListener : null, eventListener,
                posId instanceof String ? (String) posId : null,
                adSlot instanceof AdSlot2 ? (AdSlot2) adSlot : null,
                reportRequest instanceof RewardReportRequest ? (RewardReportRequest) reportRequest : null);
    }

    /** 1: 可展示, 0: 已展示, -1: 未加载 */
    public int getAdStatus() {
        // Shown wins over loaded: with ready and this flag both true, the result is 0, not 1.
        if (pendingUserIds) {
            return 0;
        }
        return ready ? 1 : -1;
    }

    public int getStatus() {
        return getAdStatus();
    }

    public void showAd() {}

    public void show(android.app.Activity p0) {}

    @Override
    public void loadAd() {}


    public int getAdState() { return 0; }

    public void retryShow() { }

    public void showAd(android.app.Activity activity) { }

    public void show() { }

    public int getValidState() { return 0; }
}
