/*
 * Loads a content-video ad. loadAd resets the report state and runs the base load, and onAdLoaded
 * takes the first item of the first group and starts the matching adapter for platform type 1 or
 * 4. The adapter answers through loadCallback, which stores contentAd or builds an error. Both
 * results reach the caller's listener on the main thread as handler messages: what 1 delivers
 * contentAd and what 2 carries an error.
 */
package com.zj.zjsdkplug.internal.ad3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjContentVideo;
import com.zj.zjsdk.api.i.IContentV2;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.bid.AbstractBidListener;
import com.zj.zjsdkplug.internal.bid.AdAdapter;
import com.zj.zjsdkplug.internal.bid.AdListProvider;
import com.zj.zjsdkplug.internal.contentvideo.Platform1ContentVideoAdapter;
import com.zj.zjsdkplug.internal.contentvideo.Platform4ContentVideoAdapter;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.report.AdReport;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.util.NameNormalizer;

/**
 * 内容联盟中视频流广告
 */
public class ContentVideoLoader extends AdLoader implements IContentV2 {
    public final ZjContentVideo.LoadListener listener;
    public final Handler handler;
    public final AbstractBidListener loadCallback;

    /**
     * Set in onBidResult just before message 1 is sent; the handler reads it when delivering.
     */
    public ZjContentVideo.ContentVideoAd contentAd;

    public ContentVideoLoader(String posId, ZjContentVideo.LoadListener listener) {
        super(posId);
        this.adType = 8;
        this.report = new AdReport(posId, 8, SdkCore.getInstance().getChannel());

        this.listener = listener;
        // Built on the main looper, so listener callbacks run on the main thread whatever thread
        // the bid callback used.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (contentAd != null) {
                            listener.onZjAdLoadSuccess(contentAd);
                        } else {
                            listener.onZjAdLoadError(new ZjAdError(992003, "未匹配到合适广告，请稍后重试"));
                        }
                        break;
                    case 2:
                        int errorCode = 990001;
                        String errorMsg = "未知错误";
                        // A String payload keeps code 990001 with that text; a ZjAdError gives its
                        // own code and message; any other payload gives 990001 with the default
                        // text.
                        if (msg.obj instanceof String) {
                            errorMsg = (String) msg.obj;
                        } else if (msg.obj instanceof ZjAdError) {
                            try {
                                errorCode = ((ZjAdError) msg.obj).getErrorCode();
                                errorMsg = ((ZjAdError) msg.obj).getErrorMsg();
                            } catch (Throwable ignored) {
                            }
                        }
                        listener.onZjAdLoadError(new ZjAdError(errorCode, errorMsg));
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        loadCallback = new AbstractBidListener() {
            @Override
            public void onBidStart(AdSlot2 item) {
                reportClose(item);
                AdReporter.reportBid(item, 0);
            }

            @Override
            public void onBidFailed(AdSlot2 slot, int code, String error, boolean isTimeout) {
                // Only timeouts are also sent as a failure report; the error goes to the listener
                // in both cases.
                if (isTimeout) {
                    reportFailure(slot, code, error);
                }
                postMessage(handler, 2, new ZjAdError(code, NameNormalizer.normalize(error)));
            }

            @Override
            public void onBidResult(AdSlot2 slot, AdListProvider<?> loader) {
                report.platformType = slot.platformType;
                report.platformAdId = slot.adId;
                try {
                    // If the adapter's result is not a ContentVideoAd, the cast throws and the
                    // listener gets 992010 instead.
                    contentAd = (ZjContentVideo.ContentVideoAd) loader.getResult();
                    sendToHandler(handler, 1);
                } catch (Throwable throwable) {
                    Logger2.logException(throwable);
                    postMessage(handler, 2, new ZjAdError(992010, "回调类型异常"));
                }
            }
        };
    }

    @Override
    public void loadAd() {
        resetReportState();
        super.load();
    }

    @Override
    public void onAdLoaded(AdResponse response) {
        try {
            // Null or empty groups or items throw here and end at the 991004 failure below, as
            // does a platform type other than 1 or 4, which leaves adapter null.
            AdSlot2 slotItem = response.groups.get(0).items.get(0);
            AdAdapter adapter = null;
            switch (slotItem.platformType) {
                case 1:
                    adapter = new Platform1ContentVideoAdapter(loadCallback, slotItem);
                    break;
                case 4:
                    adapter = new Platform4ContentVideoAdapter(loadCallback, slotItem);
                    break;
            }
            if (adapter != null) {
                // The platform is initialized and the bid start reported before the adapter starts
                // loading.
                initAdapter(slotItem);
                loadCallback.onBidStart(slotItem);
                adapter.loadAd();
                return;
            }
        } catch (Throwable ignored) {
        }
        loadCallback.onBidFailed(null, 991004, "广告配置异常", false);
    }

    @Override
    public void onLoadError(int code, String errorMsg) {
        postMessage(handler, 2, new ZjAdError(code, errorMsg));
    }
}
