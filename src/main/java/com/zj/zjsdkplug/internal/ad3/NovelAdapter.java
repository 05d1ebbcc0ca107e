/*
 * Adapter that loads a novel view for a position id. loadAd stores the novel id and calls load().
 * onAdLoaded builds a NovelLoaderA for a platform 4 slot and starts it. That loader reports
 * through callback, which keeps the returned View and posts handler message 1. The main-thread
 * handler then gives the View to listener.onZjAdLoad. Failures go through message 2 to
 * onZjAdError.
 */
package com.zj.zjsdkplug.internal.ad3;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNovelTraceListener;
import com.zj.zjsdk.api.i.INovel;
import com.zj.zjsdkplug.internal.bid.AbstractBidListener;
import com.zj.zjsdkplug.internal.bid.AdListProvider;
import com.zj.zjsdkplug.internal.bid.LoadableAdapter;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.novel.NovelLoaderA;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.report.AdReport;
import com.zj.zjsdkplug.internal.util.NameNormalizer;

import java.lang.ref.WeakReference;

public class NovelAdapter extends AdLoader implements INovel {

    public final ZjNovelTraceListener listener;
    public final Handler handler;
    public final AbstractBidListener callback;
    /**
     * Set in onBidSuccess and read by the handler when message 1 arrives.
     */
    public View adView;
    /**
     * Read by onAdLoaded when the loader is built, so it must be set before load() runs.
     */
    public String novelId;

    @Override
    public void onLoadError(int code, String msg) {
        postMessage(handler, 2, new ZjAdError(code, msg));
    }

    @Override
    public void onAdLoaded(AdResponse adsResp) {
        LoadableAdapter adLoader = null;
        try {
            // Only the first slot of the first group is used. If that lookup throws, the catch
            // below leads to error 991004.
            AdSlot2 adSlot2 = adsResp.groups.get(0).slots.get(0);
            switch (adSlot2.platform) {
                case 4:
                    adLoader = new NovelLoaderA(activityRef.get(), callback, posId, novelId, adSlot2, listener);
                    break;
            }
            if (adLoader != null) {
                initAdapter(adSlot2);
                callback.onBidStart(adSlot2);
                adLoader.loadAd();
            } else {
                // For other platforms, error 992005 is reported with the platform number in its
                // text, for example "unknown novel plat 7". The return then skips the 991004
                // fallback.
                callback.onBidFailed(adSlot2, 992005, "unknown novel plat " + adSlot2.platform, false);
            }
            return;
        } catch (Throwable e) {
        }
        callback.onBidFailed(null, 991004, "广告配置异常", false);
    }

    public NovelAdapter(Activity activity, String posId, ZjNovelTraceListener listener) {
        super(posId);
        this.activityRef = new WeakReference<>(activity);
        adType = 15;
        report = new AdReport(posId, adType, SdkCore.getInstance().getChannel());
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case 1:
                        listener.onZjAdLoad(adView);
                        break;
                    case 2:
                        // Every message 2 posted in this class carries a ZjAdError, so this cast
                        // matches those senders.
                        listener.onZjAdError((ZjAdError) msg.obj);
                        break;
                }
                return false;
            }
        });
        this.callback = new AbstractBidListener() {
            @Override
            public void onBidSuccess(AdSlot2 adSlot2, AdListProvider<?> provider) {
                report.platform = adSlot2.platform;
                report.slotId = adSlot2.slotId;
                try {
                    Object adLoadResult = provider.getAd();
                    // A result that is not a View sends no message, so the listener hears nothing
                    // for that load.
                    if (adLoadResult instanceof View) {
                        adView = (View) adLoadResult;
                        sendToHandler(handler, 1);
                    }
                } catch (Throwable e) {
                    postMessage(handler, 2, new ZjAdError(992010, "回调类型异常"));
                }
            }

            @Override
            public void onBidFailed(AdSlot2 adSlot2, int code, String message, boolean needReport) {
                if (needReport) reportFailure(adSlot2, code, message);
                postMessage(handler, 2, new ZjAdError(code, NameNormalizer.normalize(message)));
            }

            @Override
            public void onBidStart(AdSlot2 adSlot2) {
                reportClose(adSlot2);
                AdReporter.report(adSlot2, 0);
            }

        };
    }

    @Override
    public void loadAd(String novelId) {
        // The novel id is stored before load() so the loader created in onAdLoaded receives it.
        this.novelId = novelId;
        resetReportState();
        load();
    }
}
