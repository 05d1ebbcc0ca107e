/*
 * Keeps a queue of preloaded native express ads for one ad slot and refills it in batches of
 * loadCount. The constructor registers a list listener and starts the first load. poll starts a
 * new load when one ad or fewer is queued, then returns the head of the queue, or null when it is
 * empty. Either callback clears the loading flag, which keeps only one batch request in flight.
 */
package com.zj.zjsdkplug.internal.nativepool;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdk.ad.ZjNativeExpressAd;
import com.zj.zjsdk.ad.ZjNativeExpressAdListListener;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.LinkedList;
import java.util.List;

public class NativeAdLoader {

    public final LinkedList<ZjNativeAd> adQueue = new LinkedList<>();
    public final int loadCount;
    public final ZjNativeExpressAd expressAd;
    /**
     * True from loadListAd until its success or error callback, so that repeated polls do not send
     * duplicate requests.
     */
    public boolean loading;

    public NativeAdLoader(Activity mContext, String adSlotId, ZjSize mSize, int adCount) {
        expressAd = new ZjNativeExpressAd(mContext, adSlotId, new ZjNativeExpressAdListListener() {
            @Override
            public void onZjAdLoaded(List<ZjNativeAd> list) {
                loading = false;
                update(list);
            }

            @Override
            public void onZjAdError(ZjAdError error) {
                loading = false;
                Logger2.i("", "" + error);
            }
        });
        expressAd.setSize(mSize);
        this.loadCount = adCount;
        loadIfNeeded();
    }

    private void update(List<ZjNativeAd> adData) {
        adQueue.addAll(adData);
    }

    public ZjNativeAd poll() {
        // The refill is requested before the pop, so when one ad is left a new batch starts
        // loading and that last ad is still returned.
        if (needsMoreAds()) {
            loadIfNeeded();
        }
        if (adQueue.size() > 0) {
            return adQueue.pop();
        }
        return null;
    }

    public void loadIfNeeded() {
        if (needsMoreAds() && !loading) {
            loading = true;
            expressAd.loadListAd(loadCount);
        }
    }

    public final boolean needsMoreAds() {
        // Refill threshold: with 2 ads queued no load starts, and with 1 or 0 left a new batch is
        // requested.
        return adQueue.size() <= 1;
    }

}
