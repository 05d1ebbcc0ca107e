/*
 * Loads feed full-screen video ads. loadAd stores the expected size and count in the shared
 * FeedSizeConfig and runs the base load. onAdLoaded hands the items and groups to an
 * AdRequestHandler, which calls createAdapter for each slot to build a platform loader. The
 * winning result arrives through loadCallback as a list, and the main-thread handler passes it to
 * the listener, with errors sent as message 2. The loading flag makes loadAd ignore new calls
 * until a bid result, a bid failure or a load error clears it.
 */
package com.zj.zjsdkplug.internal.ad3;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoListener;
import com.zj.zjsdk.api.i.IExpressFeedFullVideo;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.bid.AbstractBidListener;
import com.zj.zjsdkplug.internal.bid.AdListProvider;
import com.zj.zjsdkplug.internal.bid.BidListener;
import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.coordinator.AdLoadCoordinator;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.o1.AdRequestHandler;
import com.zj.zjsdkplug.internal.report.AdReport;
import com.zj.zjsdkplug.internal.model.FeedSizeConfig;
import com.zj.zjsdkplug.internal.feed.DspFeedFullVideoLoader;
import com.zj.zjsdkplug.internal.feed.FeedFullVideoAdLoader;
import com.zj.zjsdkplug.internal.feed.KsDrawAdLoader;
import com.zj.zjsdkplug.internal.feed.NativeFeedFullVideoLoader;
import com.zj.zjsdkplug.internal.feed.TtExpressFeedAdLoader;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionChecker;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.util.NameNormalizer;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Feed全屏视频广告
 */
public class FeedFullVideoLoader extends AdLoader implements AdLoadCoordinator.AdAdapterCreator, IExpressFeedFullVideo {
    public final ZjExpressFeedFullVideoListener listener;
    public final BidListener loadCallback;
    /**
     * Holds the expected size and ad count set in loadAd; this one instance is passed to every
     * platform loader created below.
     */
    public final FeedSizeConfig adRequest;
    public final Handler handler;

    /**
     * Set in onBidResult just before message 1; the handler passes it to the listener as it is.
     */
    public List<ZjExpressFeedFullVideoAd> adList;
    /**
     * Set true in loadAd and cleared only in onBidFailed, onBidResult and onLoadError.
     */
    public boolean loading;

    public FeedFullVideoLoader(Activity activity, String posId, ZjExpressFeedFullVideoListener listener) {
        super(posId);
        this.adType = 6;
        this.report = new AdReport(posId, 6, SdkCore.getInstance().getChannel());
        this.activityRef = new WeakReference<>(activity);

        this.listener = listener;
        this.adRequest = new FeedSizeConfig();

        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        FeedFullVideoLoader.this.listener.onZjFeedFullVideoLoad(adList);
                        break;
                    case 2:
                        int errorCode = 990001;
                        String errorMsg = "未知错误";
                        if (msg.obj instanceof String) {
                            errorMsg = (String) msg.obj;
                        } else if (msg.obj instanceof ZjAdError) {
                            try {
                                errorCode = ((ZjAdError) msg.obj).getErrorCode();
                                errorMsg = ((ZjAdError) msg.obj).getErrorMsg();
                            } catch (Throwable ignored) {
                            }
                        }
                        FeedFullVideoLoader.this.listener.onZjAdError(new ZjAdError(errorCode, errorMsg));
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        this.loadCallback = new AbstractBidListener() {
            @Override
            public void onBidStart(AdSlot2 item) {
                reportClose(item);
                AdReporter.reportBid(item, 0);
            }

            @Override
            public void onBidFailed(AdSlot2 slot, int code, String error, boolean isTimeout) {
                // Cleared before the error is posted, so by the time the listener runs on the main
                // thread it may call loadAd again.
                loading = false;
                if (isTimeout) {
                    reportFailure(slot, code, error);
                }
                postMessage(handler, 2, new ZjAdError(code, NameNormalizer.normalize(error)));
            }

            @Override
            public void onBidResult(AdSlot2 slot, AdListProvider<?> loader) {
                loading = false;
                report.platformType = slot.platformType;
                report.platformAdId = slot.adId;
                try {
                    // The cast checks only that the result is a List, not its element type; any
                    // other result type throws and turns into error 992010.
                    adList = (List<ZjExpressFeedFullVideoAd>) loader.getResult();
                    sendToHandler(handler, 1);
                } catch (Throwable throwable) {
                    Logger2.logException(throwable);
                    postMessage(handler, 2, new ZjAdError(992010, "回调类型异常"));
                }
            }
        };
    }

    @Override
    public void loadAd(ZjSize expectedSize, int loadVideoCount) {
        // 防重复
        if (loading) {
            return;
        }
        resetReportState();
        loading = true;
        adRequest.size = expectedSize;
        // The count is at least 1; for example, loadVideoCount 0 or -3 becomes 1.
        adRequest.position = Math.max(1, loadVideoCount);
        super.load();
    }

    @Override
    public void onAdLoaded(AdResponse response) {
        // Passing this as the creator makes the handler call createAdapter for each slot it
        // starts.
        AdRequestHandler requestHandler = new AdRequestHandler(posId, this, loadCallback);
        requestHandler.loadListener = new AdLoadCoordinator.AdLoadListener() {
            @Override
            public void onItemLoad(AdSlot2 adRequestData) {
                // A slot that loaded is reported with bid flag 1, against 0 when its bid started.
                AdReporter.reportBid(adRequestData, 1);
            }

            @Override
            public void onItemError(AdSlot2 adRequest, int errorCode, String message) {
                FeedFullVideoLoader.this.reportFailure(adRequest, errorCode, message);
            }
        };
        requestHandler.startRequests(response.items, response.groups);
    }

    @Override
    public void onLoadError(int code, String errorMsg) {
        loading = false;
        postMessage(handler, 2, new ZjAdError(code, errorMsg));
    }

    @Override
    public BidResultHandler createAdapter(AdSlot2 adSlotItem, AdLoadCoordinator coordinator) {
        // Platform init and the bid-start report run before the loader is built, even for a
        // platform type that returns null below.
        initAdapter(adSlotItem);
        loadCallback.onBidStart(adSlotItem);
        switch (adSlotItem.platformType) {
            case 1:
                // activityRef.get() may be null if the activity has been collected; it is passed
                // on as is.
                return new TtExpressFeedAdLoader(coordinator, activityRef.get(), posId, adSlotItem, adRequest);
            case 2:
                return new NativeFeedFullVideoLoader(coordinator, activityRef.get(), posId, adSlotItem, adRequest);
            case 10:
                // For platform type 10 the SdkVersionChecker flag chooses between the two loaders.
                if (SdkVersionChecker.Companion.getInstance().getIpdDsp()) {
                    return new DspFeedFullVideoLoader(coordinator, posId, adSlotItem);
                } else {
                    return new FeedFullVideoAdLoader(coordinator, activityRef.get(), posId, adSlotItem, adRequest);
                }
            case 3:
                return new KsDrawAdLoader(coordinator, activityRef.get(), posId, adSlotItem, adRequest);
            default:
                break;
        }
        return null;
    }

    /**
     * Resumes each ad in the given list, not the adList field. A null list does nothing, and an
     * exception from one ad is ignored so the rest still resume.
     */
    public void onResume(List<ZjExpressFeedFullVideoAd> adList) {
        if (adList != null) {
            for (ZjExpressFeedFullVideoAd ad : adList) {
                try {
                    ad.onResume();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
