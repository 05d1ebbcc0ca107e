/*
 * Loads one rewarded ad for a placement and hands it to the app's ZJRewardedAdLoadListener. The
 * constructor packs the count, sid, scene, extra and preload flag into an AdConfig that every
 * source adapter receives. load copies the response's preload settings into that config and starts
 * an AdLoader thread, which calls createAdLoader for each slot. createAdLoader picks an adapter
 * from slot.adType and the slot's reward_type extra, with some choices decided by
 * SdkVersionChecker. Results pass through callback, then the MessageHandler, then the listener,
 * and release ends the loader. onError can replace a failure with a cached ad when the flag bits
 * allow it.
 */
package com.zj.zjsdkplug.internal.ad2;

import android.app.Activity;
import android.util.Pair;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.api.v2.ZJLoadListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;
import com.zj.zjsdkplug.internal.cache.LoadTask;
import com.zj.zjsdkplug.internal.callback.AdFetcher;
import com.zj.zjsdkplug.internal.callback.AdLoadCallback;
import com.zj.zjsdkplug.internal.callback.AdLoadProgressCallback;
import com.zj.zjsdkplug.internal.callback.AdSourceLoader;
import com.zj.zjsdkplug.internal.callback.LoadErrorListener;
import com.zj.zjsdkplug.internal.handler.MessageHandler;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.ReportHelper;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.reward2.CacheDirHelper;
import com.zj.zjsdkplug.internal.rewarded.AggregateSearchAd;
import com.zj.zjsdkplug.internal.rewarded.BaiduInterstitialAdapter;
import com.zj.zjsdkplug.internal.rewarded.BaiduRewardAd;
import com.zj.zjsdkplug.internal.rewarded.BaiduRewardedAdapter;
import com.zj.zjsdkplug.internal.rewarded.DspRewardedAd;
import com.zj.zjsdkplug.internal.rewarded.DspRewardedAd2;
import com.zj.zjsdkplug.internal.rewarded.GdtRewardedAd;
import com.zj.zjsdkplug.internal.rewarded.GoogleRewardedAdapter;
import com.zj.zjsdkplug.internal.rewarded.InterstitialAdapter;
import com.zj.zjsdkplug.internal.rewarded.JjIncentiveAd;
import com.zj.zjsdkplug.internal.rewarded.KsRewardedAd;
import com.zj.zjsdkplug.internal.rewarded.OctopusRewardedAd;
import com.zj.zjsdkplug.internal.rewarded.PangleRewardedAd;
import com.zj.zjsdkplug.internal.rewarded.PangleRewardedAd2;
import com.zj.zjsdkplug.internal.rewarded.RewardVideoAdapter;
import com.zj.zjsdkplug.internal.rewarded.RewardedAdapterFive;
import com.zj.zjsdkplug.internal.rewarded.RewardedAdapterFour;
import com.zj.zjsdkplug.internal.rewarded.RewardedAdapterOne;
import com.zj.zjsdkplug.internal.rewarded.RewardedAdapterSix;
import com.zj.zjsdkplug.internal.rewarded.RewardedAdapterThree;
import com.zj.zjsdkplug.internal.rewarded.RewardedAdapterTwo;
import com.zj.zjsdkplug.internal.rewarded.RewardedInterstitialAdapter;
import com.zj.zjsdkplug.internal.rewarded.SigmobRewardedAd;
import com.zj.zjsdkplug.internal.rewarded.SigmobRewardedAdapter;
import com.zj.zjsdkplug.internal.rewarded.TtRewardedAd;
import com.zj.zjsdkplug.internal.rewarded.VoiceRewardAd;
import com.zj.zjsdkplug.internal.rewarded.WindmillRewardAd;
import com.zj.zjsdkplug.internal.rewarded.YmRewardedAd;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionChecker;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;

public class RewardedAdLoader extends InterstitialAd2 implements AdFetcher<ZJRewardedAd> {
    public final int flags;
    public AdConfig loaderConfig;
    public ZJRewardedAdLoadListener listener;
    public MessageHandler handler;
    public RewardedAdLoader(Activity activity, String pid, String sid, String extra, boolean preload, int flag, ZJRewardedAdLoadListener listener) {
        // Convenience form with no scene and a count of 1.
        this(activity, pid, sid, null, extra, preload, flag, listener, 1);
    }

    public RewardedAdLoader(Activity activity, String pid, String sid, String scene, String extra, boolean preload, int flag, ZJRewardedAdLoadListener listener, int count) {
        super(pid, sid, 1, activity);
        // Bit 0b10 lets onError deliver a cached ad, and bit 0b100 is passed to that cached task.
        this.flags = flag;
        AdConfig config = new AdConfig(count);
        // The config carries sid as its placement id, while pid goes to the superclass, whose
        // placementId is what adapters and AdLoader receive as their first id.
        config.placementId = sid;
        config.sceneId = scene;
        config.extra = extra;
        // The preload argument is stored as enabled. It is passed later to a cached LoadTask and
        // is separate from preload, which load takes from the response.
        config.enabled = preload;
        this.loaderConfig = config;

        this.listener = listener;
        this.handler = new MessageHandler(new MessageHandler.Callback() {
            // message 0 delivers the loaded ad, message 1 delivers an error
            @Override
            public void handleMessage(@MessageHandler.MessageType int msg, Object obj) {
                // Reads the outer listener once. A null value means release already ran, and the
                // message is dropped.
                ZJLoadListener listener2 = RewardedAdLoader.this.listener;
                if (listener2 == null) {
                    return;
                }
                switch (msg) {
                    case 0: {
                        // Only a ZJRewardedAd is delivered as loaded; any other object becomes
                        // error 992003. This covers both network ads and the cached LoadTask from
                        // onError.
                        if (obj instanceof ZJRewardedAd) {
                            listener2.onAdLoaded((ZJRewardedAd) obj);
                        } else {
                            listener2.onError(992003, "\u672a\u5339\u914d\u5230\u5408\u9002\u5e7f\u544a\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                        }
                        break;
                    }
                    case 1: {
                        // Same defaults as in the native loader: code 990001 and a fixed message
                        // unless the object is a String (message only) or a ZjAdError (code and
                        // message).
                        int code = 990001;
                        String msg2 = "\u672a\u77e5\u9519\u8bef";
                        if (obj instanceof String) {
                            msg2 = (String) obj;
                        } else if (obj instanceof ZjAdError) {
                            try {
                                code = ((ZjAdError) obj).getErrorCode();
                                msg2 = ((ZjAdError) obj).getErrorMsg();
                            } catch (Throwable ignored) {
                            }
                        }
                        RewardedAdLoader.this.listener.onError(code, msg2);
                        break;
                    }
                    // Unknown types skip release and leave the loader attached.
                    default:
                        return;
                }
                // Ends the loader after one delivered result or error.
                release();
            }
        });
        this.callback = new LoadErrorListener<ZJRewardedAd>() {

            @Override
            public void onLoaded(ZJRewardedAd advertisement) {
                // A null ad becomes error 992010 so the listener never receives null through
                // onAdLoaded.
                if (advertisement == null) {
                    sendMessage(handler, 1, new ZjAdError(992010, "\u56de\u8c03\u7c7b\u578b\u5f02\u5e38"));
                    return;
                }
                sendMessage(handler, 0, advertisement);
            }

            @Override
            public void onError(String errorMsg) {
                sendMessage(handler, 1, new ZjAdError(992003, errorMsg));
            }

            @Override
            public void onException() {
                // Sent as a String, so the handler keeps the default code 990001 and uses this
                // text as the message.
                sendMessage(handler, 1, "onUncaughtException");
            }
        };
        // Extends the plain callback with onProgress, which reports the progress value through
        // ReportHelper and sends AdReporter the same 1 that onStart sends.
        this.requestListener = new AdLoadProgressCallback() {

            @Override
            public void onProgress(AdSlot2 config, int progress) {
                ReportHelper.reportProgress(adView, config, 1, progress);
                AdReporter.report(config, 1);
            }

            @Override
            public void onStart(AdSlot2 config) {
                AdReporter.report(config, 1);
            }

            @Override
            public void onFailed(AdSlot2 slot, int code, String message) {
                ReportHelper.reportEvent(adView, slot, code, message);
            }

            @Override
            public void onSuccess(AdSlot2 slot) {
                ReportHelper.reportSuccess(adView, slot);
                AdReporter.report(slot, 0);
            }
        };
    }

    /**
     * Return the live fields, or null after release.
     */
    public static ZJRewardedAdLoadListener getListener(RewardedAdLoader loader) {
        return loader.listener;
    }
    public static MessageHandler getHandler(RewardedAdLoader loader) {
        return loader.handler;
    }

    public LoadErrorListener<ZJRewardedAd> callback;
    public AdLoadCallback requestListener;

    @Override
    public AdSourceLoader<ZJRewardedAd> createAdLoader(AdSlot2 slot,
                                                 AdLoader.LoadListener<ZJRewardedAd> listener) {
        // The reward_type extra defaults to 0, so a slot without it gets the first variant of its
        // adType. For example, adType 2 with reward_type 2 reaches the shared case below, and
        // adType 4 with reward_type 2 reaches its third variant. Some adapters also receive
        // userInfoView from the superclass.
        validateSlot(slot);
        int rewardType = slot.extras.getInt("reward_type", 0);
        switch (slot.adType) {
            case 1: {
                switch (rewardType) {
                    case 0:{
                        return new RewardVideoAdapter(listener, this.placementId, slot, loaderConfig);
                    }
                    case 1: {
                        return new RewardedAdapterOne(listener, this.placementId, slot, loaderConfig);
                    }
                }
                break;
            }
            case 2: {
                switch (rewardType) {
                    case 0: {
                        return new RewardedAdapterTwo(listener, this.placementId, slot, loaderConfig);
                    }
                    case 1:
                    case 2:
                        // reward_type 1 and 2 share one adapter class, which receives the value to
                        // tell them apart.
                        return new GdtRewardedAd(this.userInfoView, listener, this.placementId, slot, loaderConfig, rewardType);
                }
                break;
            }
            case 3: {
                switch (rewardType) {
                    case 0: {
                        return new TtRewardedAd(this.userInfoView, listener, this.placementId, slot, loaderConfig);
                    }
                    case 1: {
                        return new PangleRewardedAd2(this.userInfoView, listener, this.placementId, slot, loaderConfig);
                    }
                }
                break;
            }
            case 4: {
                switch (rewardType) {
                    case 0: {
                        return new BaiduRewardedAdapter(listener, this.placementId, slot, loaderConfig);
                    }
                    case 1: {
                        return new BaiduInterstitialAdapter(listener, this.placementId, slot, loaderConfig);
                    }
                    case 2: {
                        return new BaiduRewardAd(listener, this.placementId, slot, loaderConfig);
                    }
                }
                break;
            }
            case 5: {
                switch (rewardType) {
                    case 0: {
                        return new KsRewardedAd(listener, this.placementId, slot, loaderConfig);
                    }
                    case 1: {
                        return new RewardedAdapterThree(listener, this.placementId, slot, loaderConfig);
                    }
                }
                break;
            }
            case 6: {
                // adType 6 is served only when the SDK kind reported by SdkVersionChecker is 4.
                // Otherwise the switch breaks and the method returns null.
                if (SdkVersionChecker.InstanceHolder.getInstance().getSdkKind() == 4) {
                    if (rewardType == 1) {
                        return new SigmobRewardedAd(listener, this.placementId, slot, loaderConfig);
                    }
                    if (rewardType == 0)
                        return new SigmobRewardedAdapter(listener, this.placementId, slot, loaderConfig);
                }
                break;
            }
            case 7: {
                switch (rewardType) {
                    case 0: {
                        return new PangleRewardedAd(listener, this.placementId, slot, loaderConfig);
                    }
                }
                break;
            }
            case 8: {
                switch (rewardType) {
                    case 0: {
                        // For adType 8 the getIBookStar flag chooses between the two adapter
                        // classes; the other reward types get nothing.
                        return SdkVersionChecker.InstanceHolder.getInstance().getIBookStar() ?
                                new RewardedAdapterSix(listener, this.placementId, slot, loaderConfig) :
                                new YmRewardedAd(listener, this.placementId, slot, loaderConfig);
                    }
                }
                break;
            }
            case 10: {
                // isDspSwitchOn chooses between two adapter pairs for adType 10. Each pair covers
                // reward_type 0 and 1.
                if (SdkVersionChecker.InstanceHolder.getInstance().isDspSwitchOn()) {
                    switch (rewardType) {
                        case 0:{
                            return new RewardedAdapterFour(listener, this.placementId, slot, loaderConfig);
                        }
                        case 1: {
                            return new RewardedAdapterFive(listener, this.placementId, slot, loaderConfig);
                        }
                    }
                } else {
                    switch (rewardType) {
                        case 0:{
                            return new DspRewardedAd(this.userInfoView, listener, this.placementId, slot, loaderConfig);
                        }
                        case 1: {
                            return new DspRewardedAd2(this.userInfoView, listener, this.placementId, slot, loaderConfig);
                        }
                    }
                }
                break;
            }
            case 14: {
                switch (rewardType) {
                    case 0: {
                        return new GoogleRewardedAdapter(listener, this.placementId, slot, loaderConfig);
                    }
                    case 1: {
                        return new InterstitialAdapter(listener, this.placementId, slot, loaderConfig);
                    }
                    case 2: {
                        return new RewardedInterstitialAdapter(listener, this.placementId, slot, loaderConfig);
                    }
                }
                break;
            }
            case 16: {
                switch (rewardType) {
                    case 0: {
                        return new WindmillRewardAd(this.userInfoView, listener, this.placementId, slot, loaderConfig);
                    }
                }
                break;
            }
            case 18: {
                switch (rewardType) {
                    case 0: {
                        return new VoiceRewardAd(listener, this.placementId, slot, loaderConfig);
                    }
                }
                break;
            }
            case 19: {
                switch (rewardType) {
                    case 0: {
                        return new AggregateSearchAd(listener, this.placementId, slot, loaderConfig);
                    }
                }
                break;
            }
            case 20: {
                switch (rewardType) {
                    case 0: {
                        return new JjIncentiveAd(listener, this.placementId, slot, loaderConfig);
                    }
                }
                break;
            }
            case 21: {
                switch (rewardType) {
                    case 0: {
                        return new OctopusRewardedAd(this.userInfoView, listener, this.placementId, slot, loaderConfig);
                    }
                }
                break;
            }
        }
        // Reached by an unknown adType or an unsupported reward_type. For example, adType 7 with
        // reward_type 1 breaks out of its inner switch and lands here.
        return null;
    }

    @Override
    public void load(AdResponse response) {
        AdConfig loaderConfig = this.loaderConfig;
        // The preload settings come from the server response on every load and overwrite what is
        // in the shared config, which every adapter created afterwards reads.
        loaderConfig.preload = response.preload;
        loaderConfig.preloadCount = response.preloadCount;
        // The view is bound only when preloading more than one ad. With preload on and
        // preloadCount 3 it is bound, and with preloadCount 1 it is not.
        if (loaderConfig.preload && loaderConfig.preloadCount > 1) {
            loaderConfig.bindView(this.adView);
        }
        AdLoader.Builder<ZJRewardedAd> builder = new AdLoader.Builder<>();
        builder.placementId = this.placementId;
        builder.adConfig = response;
        builder.fetcher = this;
        builder.callback = this.callback;
        builder.reportCallback = this.requestListener;
        // Starts loading on AdLoader's thread and returns at once; the outcome arrives through
        // callback.
        new AdLoader<>(builder).thread.start();
    }

    @Override
    public void onError(int code, String msg) {
        // with flag bit 2 set, a cached ad is delivered instead of the error when available
        if ((flags & 0b10) != 0) {
            // getCacheDirInfo(0) returns whether a cache entry is available and the path to build
            // the task from. With flags 6 (0b110) the check runs and the task gets true as its
            // last argument. With flags 4 the check is skipped and the error is sent as usual.
            Pair<Boolean, String> cacheDirInfo = CacheDirHelper.getCacheDirInfo(0);
            boolean result = cacheDirInfo.first;
            if (result) {
                LoadTask adRequest = new LoadTask(cacheDirInfo.second, this.loaderConfig.enabled, (flags & 0b100) != 0);
                // Going through callback.onLoaded reuses the null check and message 0 path, so the
                // cached task reaches the listener like a loaded ad, followed by release.
                this.callback.onLoaded(adRequest);
                return;
            }
        }
        // With no cache bit or no available entry, the error reaches the listener with its
        // original code and message.
        sendMessage(handler, 1, new ZjAdError(code, msg));
    }

    @Override
    public void release() {
        if (this.handler != null) {
            // Queued messages are cleared before the handler is dropped, so nothing already posted
            // is delivered.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        this.listener = null;
        this.callback = null;
        this.requestListener = null;
        // Unlike the native loader, this also drops the shared AdConfig that the adapters were
        // given.
        this.loaderConfig = null;
    }
}
