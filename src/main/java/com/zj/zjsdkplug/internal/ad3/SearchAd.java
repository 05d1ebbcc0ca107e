/*
 * Loads a search-ad placement. loadAd rejects an empty userId and then loads. onAdLoaded takes the
 * first slot of the first group, records it, and gives the listener a search ad built from that
 * slot. Any exception along the way becomes error 991004.
 */
package com.zj.zjsdkplug.internal.ad3;

import android.text.TextUtils;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjSearchAd;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.report.AdReport;

public class SearchAd extends AdLoader {

    public final ZjSearchAd.LoadListener listener;

    public SearchAd(String posId, String userId, ZjSearchAd.LoadListener listener) {
        super(posId);
        adType = 16;
        report = new AdReport(this.posId, 16, userId);
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(AdResponse response) {
        try {
            // Empty groups or slots throw here, and the catch turns that into error 991004.
            AdSlot2 adSlot2 = response.groups.get(0).slots.get(0);
            reportClose(adSlot2);
            AdReporter.report(adSlot2, 0);
            // Monitor event 0 is recorded even without a listener; event 1 and onLoad need one.
            if (listener != null) {
                AdReporter.report(adSlot2, 1);
                listener.onLoad(new com.zj.zjsdkplug.internal.search.SearchAd(posId, report.userId, adSlot2));
            }
        } catch (Throwable e) {
            if (listener != null) {
                listener.onError(new ZjAdError(991004, "广告配置异常"));
            }
        }
    }

    @Override
    public void onLoadError(int code, String msg) {
        if (listener != null) {
            listener.onError(new ZjAdError(code, msg));
        }
    }

    public void loadAd() {
        // An empty or null userId ends the load before any report state is reset.
        if (TextUtils.isEmpty(report.userId)) {
            listener.onError(new ZjAdError(992015, "UserId不能为空"));
            return;
        }
        resetReportState();
        load();
    }
}
