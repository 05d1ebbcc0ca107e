/*
 * Runs one rewarded-video placement from load to reward. loadAd starts load(), and the outcome
 * arrives in onAdLoaded or onLoadError. onAdLoaded sets up the reward parameters and hands the
 * response to an AdRequestHandler, which gets this object as the adapter creator; the bid callback
 * keeps the winning adapter in currentAd. Each adapter reports playback through lifecycleCallback,
 * which files reports and posts numbered messages to a main-looper Handler, and that Handler calls
 * the app's ZjRewardVideoAdListener. showAd does nothing until a bid has won, and the loading flag
 * blocks overlapping loads.
 */
package com.zj.zjsdkplug.internal.ad3;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjRewardVideoAdListener;
import com.zj.zjsdk.api.i.IRewardVideo;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.bid.BidListener;
import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.o1.AdRequestHandler;
import com.zj.zjsdkplug.internal.model.RewardReportRequest;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.executor.HttpClient;
import com.zj.zjsdkplug.internal.executor.ResponseCallback;
import com.zj.zjsdkplug.internal.probe.StatusProber;
import com.zj.zjsdkplug.internal.report.AdReport;
import com.zj.zjsdkplug.internal.request2.IncentiveVerifyRequest;
import com.zj.zjsdkplug.internal.request2.TradeRequest;
import com.zj.zjsdkplug.internal.reward.AdBase;
import com.zj.zjsdkplug.internal.reward.AdmobInterstitialAd;
import com.zj.zjsdkplug.internal.reward.AdmobRewardedAd;
import com.zj.zjsdkplug.internal.reward.BannerAdapter;
import com.zj.zjsdkplug.internal.reward.ExpressAdapter;
import com.zj.zjsdkplug.internal.reward.FullScreenLocalAdapter;
import com.zj.zjsdkplug.internal.reward.FullScreenVideoAdapter;
import com.zj.zjsdkplug.internal.reward.GdtFullScreenAd;
import com.zj.zjsdkplug.internal.reward.InteractionAdapter;
import com.zj.zjsdkplug.internal.reward.LocalRewardVideoAdapter;
import com.zj.zjsdkplug.internal.reward.QqRewardVideoAdapter;
import com.zj.zjsdkplug.internal.reward.RewardInterstitial;
import com.zj.zjsdkplug.internal.reward.RewardVideoAdapter;
import com.zj.zjsdkplug.internal.reward.SplashAdapter;
import com.zj.zjsdkplug.internal.reward.TypeEightFullScreenAdapter;
import com.zj.zjsdkplug.internal.reward.TypeEightRewardAdapter;
import com.zj.zjsdkplug.internal.reward.TypeFiveFullScreenAdapter;
import com.zj.zjsdkplug.internal.reward.TypeFiveRewardAdapter;
import com.zj.zjsdkplug.internal.reward.TypeFourFullScreenAdapter;
import com.zj.zjsdkplug.internal.reward.TypeFourRewardAdapter;
import com.zj.zjsdkplug.internal.reward.TypeFourVideoAdapter;
import com.zj.zjsdkplug.internal.reward.TypeSevenRewardAdapter;
import com.zj.zjsdkplug.internal.reward.TypeThreeFullScreenAdapter;
import com.zj.zjsdkplug.internal.reward.TypeThreeRewardAdapter;
import com.zj.zjsdkplug.internal.reward.VideoAdapterA;
import com.zj.zjsdkplug.internal.reward.VideoAdapterB;
import com.zj.zjsdkplug.internal.reward.VideoAdapterC;
import com.zj.zjsdkplug.internal.reward.VideoAdapterD;
import com.zj.zjsdkplug.internal.reward.WindMillRewardAdapter;
import com.zj.zjsdkplug.internal.reward.ZjDspRewardAdapter;
import com.zj.zjsdkplug.internal.reward.ZjDspRewardVideoAdapter;
import com.zj.zjsdkplug.internal.reward2.CacheDirHelper;
import com.zj.zjsdkplug.internal.reward2.RewardVideoAdController;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionChecker;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.util.NameNormalizer;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 激励视频广告
 */
public class RewardVideoAd2 extends AdLoader implements AdLoadListener.AdAdapterCreator, IRewardVideo {

    /**
     * Reward request parameters. setParams and onAdLoaded fill them, every adapter receives them,
     * and the verify and trade requests read them.
     */
    public final RewardReportRequest adParams;
    public final ZjRewardVideoAdListener listener;
    /**
     * Bid outcome listener given to the AdRequestHandler; onLoadError also calls it directly for
     * the local-cache fallback.
     */
    public final BidListener callback;
    /**
     * Bound to the main Looper, so every listener call in handleMessage runs on the main thread.
     */
    public final Handler handler;
    /**
     * Given to each adapter built in create; it turns adapter events into reports and handler
     * messages.
     */
    public final AdEventListener lifecycleCallback;

    /**
     * Set true by loadAd and cleared on a bid result, a bid failure or a load error; a loadAd call
     * in between returns at once.
     */
    public boolean loading;
    /**
     * Reset by loadAd and set in onFinish; hasShown returns it.
     */
    public boolean shown;
    /**
     * Winning adapter, cleared at the start of each onAdLoaded; while it is null, showAd does
     * nothing and getAdStatus returns -1.
     */
    public AdBase currentAd;
    /**
     * Read in onLoadError: bit 0x02 turns on the local-cache fallback, and bit 0x04 is passed as
     * the last RewardVideoAdController argument.
     */
    public int flags;

    public RewardVideoAd2(Activity activity, String posId, boolean autoShow, ZjRewardVideoAdListener listener) {
        // Uses reward request version 1; onAdLoaded later replaces the version with the server's
        // value.
        this(activity, posId, autoShow, listener, 1);
    }

    /**
     * 激励视频广告
     *
     * @param posId    广告位id
     * @param listener 事件回调
     */
    public RewardVideoAd2(Activity activity, String posId, boolean autoShow, ZjRewardVideoAdListener listener, int version) {
        super(posId);
        // adType is set before the report is built, so the report carries type 1.
        adType = 1;
        report = new AdReport(this.posId, adType, SdkCore.getInstance().getChannel());
        // Holds the activity weakly, so activityRef.get() can return null once the activity has
        // been collected.
        activityRef = new WeakReference<>(activity);
        adParams = new RewardReportRequest(version);
        adParams.autoShow = autoShow;
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // what values: 1 is loaded, 2 and 3 are errors, 5 is show, 6 is click, 7 is
                // reward, 9 is play complete and 10 is close; any other value is ignored.
                switch (msg.what) {
                    case 1:
                        //加载成功
                        if (listener != null) {
                            listener.onZjAdLoaded(RewardVideoAd2.this.posId);
                            listener.onZjAdVideoCached();
                        }
                        break;
                    case 2:
                    case 3:
                        //失败
                        if (listener != null) {
                            // Defaults to code 990001 with an empty message. A String obj supplies
                            // only the message, for example "timeout" gives ZjAdError(990001,
                            // "timeout"); a ZjAdError obj supplies both code and message.
                            int code = 990001;
                            String msgStr = "";
                            if (msg.obj instanceof String) {
                                msgStr = (String) msg.obj;
                            } else if (msg.obj instanceof ZjAdError) {
                                // If a getter throws, the defaults, or whatever was read before
                                // the throw, are kept.
                                try {
                                    code = ((ZjAdError) msg.obj).getErrorCode();
                                    msgStr = ((ZjAdError) msg.obj).getErrorMsg();
                                } catch (Throwable ignore) {
                                }
                            }
                            listener.onZjAdError(new ZjAdError(code, msgStr));
                        }
                        break;
                    case 5:
                        //显示
                        if (listener != null) {
                            listener.onZjAdShow();
                        }
                        break;
                    case 6:
                        //点击
                        if (listener != null) {
                            listener.onZjAdClick();
                        }
                        break;
                    case 7:
                        //奖励，交易id
                        if (listener != null) {
                            // obj is report.tradeId as posted by onReward. It goes to
                            // onZjAdTradeId with an empty string and true, then to onZjAdReward.
                            String tradeId = (String) msg.obj;
                            listener.onZjAdTradeId(tradeId, "", true);
                            listener.onZjAdReward(tradeId);
                        }
                        break;
                    case 9:
                        //播放完成
                        if (listener != null) {
                            listener.onZjAdVideoComplete();
                        }
                        break;
                    case 10:
                        //关闭
                        if (listener != null) {
                            listener.onZjAdClose();
                        }
                        break;
                }
                // Returning false lets the Handler's own handleMessage run as well.
                return false;
            }
        });
        this.callback = new BidListener() {
            @Override
            public void onBidStart(AdSlot2 slot2) {
                // create calls this for each slot before it builds the adapter, so every attempted
                // slot gets reportClose and monitor event 0.
                reportClose(slot2);
                AdReporter.report(slot2, 0);
            }

            @Override
            public void onBidResult(AdSlot2 slot2, BidResultHandler resultHandler) {
                //中标成功
                loading = false;
                // Only an AdBase winner becomes currentAd. Any other type is turned into error
                // 992010, and currentAd stays null because onAdLoaded cleared it.
                if (resultHandler instanceof AdBase) {
                    // Copies the winner's type and id into the report, so later reports describe
                    // the slot that won.
                    report.slotType = slot2.slotType;
                    report.slotId = slot2.slotId;
                    currentAd = (AdBase) resultHandler;
                    sendToHandler(handler, 1);
                } else {
                    postMessage(handler, 2, new ZjAdError(992010, "回调类型异常"));
                }
            }

            @Override
            public void onBidFailed(AdSlot2 slot2, int code, String msg, boolean reported) {
                //中标失败
                loading = false;
                // The failure report is filed only when the caller marks it as reported; the app
                // error is sent either way.
                if (reported) {
                    reportFailure(slot2, code, msg);
                }
                // For example, code 40020 with msg "no fill" becomes "40020:no fill". That text
                // goes through NameNormalizer and is wrapped under code 992003.
                String message = code + ":" + msg;
                postMessage(handler, 2, new ZjAdError(992003, NameNormalizer.normalize(message)));
            }
        };
        this.lifecycleCallback = new AdEventListener() {
            @Override
            public void onReward(AdSlot2 slot, Map<String, Object> map) {
                //发放奖励，回调交易id
                if (slot != null) {
                    // When isOnlyNotifySelf is set, a verify request carrying the report and the
                    // request parameters is sent before the expose report.
                    if (adParams.isOnlyNotifySelf) {
                        HttpClient.getInstance().execute(new IncentiveVerifyRequest(report, adParams.toParams(), adParams.version));
                    }
                    reportExpose(slot);
                }
                // Sent even without a slot, and it carries whatever report.tradeId holds at this
                // moment. fetchTradeId sets that value in onFinish, and does so asynchronously
                // when isOnlyNotifySelf is set.
                postMessage(handler, 7, report.tradeId);
                if (slot != null) {
                    //监控
                    AdReporter.report(slot, 3);
                }
            }

            @Override
            public void onVideoComplete(AdSlot2 slot) {
                //播放完成
                sendToHandler(handler, 9);
            }

            @Override
            public void onFinish(AdSlot2 slot) {
                //广告结束，请求交易id
                if (slot != null) {
                    // The download report and the trade-id request need a slot, but shown is set
                    // in every case.
                    reportDownload(slot);
                    fetchTradeId();
                }
                shown = true;
            }

            @Override
            public void onPlayMessage(AdSlot2 slot, String playType, int errCode, String msg) {
                //广告显示，上报消息
                if (slot != null) {
                    // The show message and monitor event 2 are the same as in onShow; only the
                    // report differs, with reportMessage used here.
                    reportMessage(playType, errCode, msg);
                }
                sendToHandler(handler, 5);
                if (slot != null) {
                    //监控，展示广告事件
                    AdReporter.report(slot, 2);
                }
            }

            @Override
            public void onAdError(AdSlot2 slot, int code, String msg) {
                //广告错误
                if (slot != null) {
                    // The adapter's own code is forwarded, not wrapped as in onBidFailed, and only
                    // the message goes through NameNormalizer.
                    reportFailure(slot, code, msg);
                }
                postMessage(handler, 2, new ZjAdError(code, NameNormalizer.normalize(msg)));
            }

            @Override
            public void onShow(AdSlot2 slot) {
                //广告显示
                if (slot != null) {
                    // The fill report with a status code needs both a returned bid and a current
                    // ad that implements BidStatus. Otherwise the show report is used.
                    if (slot.bidReturned && currentAd instanceof BidStatus) {
                        reportFill(slot, ((BidStatus) currentAd).getStatusCode());
                    } else {
                        reportShow(slot);
                    }
                }
                // The app sees the show whether or not a slot was given.
                sendToHandler(handler, 5);
                if (slot != null) {
                    //监控，展示广告事件
                    AdReporter.report(slot, 2);
                }
            }

            @Override
            public void onClick(AdSlot2 slot) {
                //广告点击
                if (slot != null) {
                    // Only the click report depends on the slot; message 6 is always posted.
                    reportClick(slot);
                }
                sendToHandler(handler, 6);
            }

            @Override
            public void onClose(AdSlot2 slot) {
                //广告关闭
                sendToHandler(handler, 10);
            }
        };
    }

    @Override
    public void onAdLoaded(AdResponse resp) {
        //清除当前，重新赋值
        this.currentAd = null;
        // The server's onlyNotifySelf and version replace the values set by the constructor.
        adParams.isOnlyNotifySelf = resp.onlyNotifySelf;
        adParams.version = resp.version;
        // The JSON body is built only when both hold; for example, onlyNotifySelf with version 1
        // leaves body empty.
        if (resp.onlyNotifySelf && adParams.version > 1) {
            adParams.buildJson(report);
        } else {
            adParams.body = "";
        }
        // Passing this makes the request handler call create for each slot, and callback receives
        // the bid outcome.
        AdRequestHandler requestHandler = new AdRequestHandler(posId, this, callback);
        // Per-slot reports: a loaded slot gets monitor event 1, a failed slot gets reportEvent and
        // then event 1, and an errored slot gets only reportFailure.
        requestHandler.adapterCallback = new AdLoadListener.AdAdapterCallback() {
            @Override
            public void onSlotLoaded(AdSlot2 slot) {
                AdReporter.report(slot, 1);
            }

            @Override
            public void onSlotFailed(AdSlot2 slot, int code) {
                reportEvent(slot, code);
                AdReporter.report(slot, 1);
            }

            @Override
            public void onSlotError(AdSlot2 slot, int code, String msg) {
                reportFailure(slot, code, msg);
            }
        };
        requestHandler.startRequests(resp.holdSlots, resp.groups);
    }

    @Override
    public void onLoadError(int code, String msg) {
        // With bit 0x02 set, cache entry 0 is checked. If it is present, a slot of type 10 with
        // posId as its id is created, and a RewardVideoAdController is sent straight to
        // onBidResult. That makes the controller currentAd and posts the loaded message.
        if ((flags & 0x02) != 0) {
            //尝试加载本地缓存
            Pair<Boolean, String> cacheDirInfo = CacheDirHelper.getCacheDirInfo(0);
            if (cacheDirInfo.first) {
                AdSlot2 adSlot2 = new AdSlot2();
                adSlot2.slotType = 10;
                adSlot2.slotId = posId;
                callback.onBidResult(adSlot2, new RewardVideoAdController(activityRef.get(), lifecycleCallback, cacheDirInfo.second, adParams.autoShow, ((flags & 0x04) != 0)));
                // Returning here skips the error; onBidResult has already cleared loading.
                return;
            }
        }
        loading = false;
        // Without a usable cache, the server's code and message reach the app unchanged.
        postMessage(handler, 2, new ZjAdError(code, msg));
    }

    @Override
    public int getECPM() {
        // Negative results are clamped, so -1 from the prober gives 0; with no current ad, the
        // result depends on what StatusProber returns for null.
        return Math.max(0, StatusProber.probe(currentAd, null).get());
    }

    @Override
    public int getAdStatus() {
        return currentAd != null ? currentAd.getAdStatus() : -1;
    }

    @Override
    public boolean hasShown() {
        return shown;
    }

    @Override
    public void loadAd() {
        // A load already in progress makes this call a no-op, so no state is reset.
        if (loading) {
            return;
        }
        resetReportState();
        loading = true;
        shown = false;
        load();
    }

    @Override
    public void setFlags(int flags) {
        // Read only in onLoadError, so set it before loading for it to take effect.
        this.flags = flags;
    }

    @Override
    public void setParams(String userId, String rewardName, int rewardAmount, String ext) {
        //设置参数
        adParams.userId = userId;
        adParams.rewardName = rewardName;
        adParams.rewardAmount = rewardAmount;
        adParams.extraInfo = ext;
        // userId is also copied into the report, so reports and trade requests carry it.
        report.userId = userId;
    }

    @Override
    public void showAd() {
        if (currentAd != null) {
            // Does nothing until a bid has won.
            currentAd.showAd();
        }
    }

    @Override
    public void showAd(Activity activity) {
        if (currentAd != null) {
            // Calls the adapter's show(activity), not showAd, so the given activity is used
            // instead of the one held at construction.
            currentAd.show(activity);
        }
    }

    /**
     * 按广告源类型和奖励类型创建广告
     */
    @Override
    public AdBase create(AdSlot2 slot, AdLoadListener listener) {
        // Prepares the slot and files its bid-start reports before an adapter is chosen, even if
        // none matches.
        initAdapter(slot);
        callback.onBidStart(slot);
        // A missing reward_type counts as 0.
        int reward = slot.extras.getInt("reward_type", 0);
        // The adapter is chosen by slotType and reward_type. For example, type 4 with reward 2
        // gives TypeFourRewardAdapter, while type 1 with reward 2 matches nothing, leaves the
        // switch and returns null.
        switch (slot.slotType) {
            case 1:
                if (reward == 1) {
                    return new FullScreenVideoAdapter(activityRef.get(), listener, lifecycleCallback, posId, slot, adParams);
                } else if (reward == 0) {
                    return new RewardVideoAdapter(activityRef.get(), listener, lifecycleCallback, posId, slot, adParams);
                }
                break;
            case 2:
                if (reward == 2 || reward == 1) {
                    return new GdtFullScreenAd(activityRef.get(), listener, lifecycleCallback, posId, slot, adParams, reward);
                } else if (reward == 0) {
                    return new QqRewardVideoAdapter(activityRef.get(), listener, lifecycleCallback, posId, slot, adParams);
                }
                break;
            case 3:
                if (reward == 1) {
                    return new TypeThreeFullScreenAdapter(activityRef.get(), listener, lifecycleCallback, posId, slot, adParams);
                } else if (reward == 0) {
                    return new TypeThreeRewardAdapter(activityRef.get(), listener, lifecycleCallback, posId, slot, adParams);
                }
                break;
            case 4:
                if (reward == 2) {
                    return new TypeFourRewardAdapter(activityRef.get(), listener, lifecycleCallback, posId, slot, adParams);
                } else if (reward == 1) {
                    return new TypeFourFullScreenAdapter(activityRef.get(), listener, lifecycleCallback, posId, slot, adParams);
                } else if (reward == 0) {
                    return new TypeFourVideoAdapter(activityRef.get(), listener, lifecycleCallback, posId, slot, adParams);
                }
                break;
            case 5:
                if (reward == 1) {
                    return new TypeFiveFullScreenAdapter(activityRef.get(), listener, lifecycleCallback, posId, slot, adParams);
                } else if (reward == 0) {
                    return new TypeFiveRewardAdapter(activityRef.get(), listener, lifecycleCallback, posId, slot, adParams);
                }
                break;
            case 6:
            {
                // Only sdkKind 3 or 4 yields an adapter here; any other kind returns null.
                int sdkKind = SdkVersionChecker.getInstance().getSdkKind();
                if (reward == 1) {
                    if (sdkKind == 4) {
                        return new VideoAdapterC(activityRef.get(), listener, lifecycleCallback, posId, slot, adParams);
                    } else if (sdkKind == 3) {
                        return new VideoAdapterA(activityRef.get(), listener, lifecycleCallback, posId, slot, adParams);
                    }
                } else if (reward == 0) {
                    if (sdkKind == 4) {
                        return new VideoAdapterB(activityRef.get(), listener, lifecycleCallback, posId, slot, adParams);
                    } else if (sdkKind == 3) {
                        return new VideoAdapterD(activityRef.get(), listener, lifecycleCallback, posId, slot, adParams);
                    }
                }
                break;
            }
            case 7:
                // Type 7 ignores reward_type.
                return new TypeSevenRewardAdapter(activityRef.get(), listener, lifecycleCallback, posId, slot, adParams);
            case 8:
                // Type 8 also ignores reward_type and picks its adapter from getIBookStar.
                if (SdkVersionChecker.getInstance().getIBookStar()) {
                    return new TypeEightRewardAdapter(activityRef.get(), listener, lifecycleCallback, posId, slot, adParams);
                }
                return new TypeEightFullScreenAdapter(activityRef.get(), listener, lifecycleCallback, posId, slot, adParams);
            case 10:
                // When getIpdDsp is true, the local adapters are used, and they receive no
                // activity.
                if (SdkVersionChecker.getInstance().getIpdDsp()) {
                    if (reward == 1) {
                        return new FullScreenLocalAdapter(listener, lifecycleCallback, posId, slot, adParams);
                    } else if (reward == 0) {
                        return new LocalRewardVideoAdapter(listener, lifecycleCallback, posId, slot, adParams);
                    }
                } else {
                    if (reward == 1) {
                        return new ZjDspRewardAdapter(activityRef.get(), listener, lifecycleCallback, posId, slot, adParams);
                    } else if (reward == 0) {
                        return new ZjDspRewardVideoAdapter(activityRef.get(), listener, lifecycleCallback, posId, slot, adParams);
                    }
                }
                break;
            case 14:
                if (reward == 2) {
                    return new RewardInterstitial(activityRef.get(), listener, lifecycleCallback, posId, slot, adParams);
                } else if (reward == 1) {
                    return new AdmobInterstitialAd(activityRef.get(), listener, lifecycleCallback, posId, slot, adParams);
                } else if (reward == 0) {
                    return new AdmobRewardedAd(activityRef.get(), listener, lifecycleCallback, posId, slot, adParams);
                }
                break;
            case 16:
                if (reward == 0) {
                    return new WindMillRewardAdapter(activityRef.get(), listener, lifecycleCallback, posId, slot, adParams);
                }
                break;
            case 18:
                if (reward == 0) {
                    return new BannerAdapter(activityRef.get(), listener, lifecycleCallback, posId, slot, adParams);
                }
                break;
            case 19:
                if (reward == 0) {
                    return new SplashAdapter(activityRef.get(), listener, lifecycleCallback, posId, slot, adParams);
                }
                break;
            case 20:
                if (reward == 0) {
                    return new ExpressAdapter(activityRef.get(), listener, lifecycleCallback, posId, slot, adParams);
                }
                break;
            case 21:
                if (reward == 0) {
                    return new InteractionAdapter(activityRef.get(), listener, lifecycleCallback, posId, slot, adParams);
                }
                break;
        }
        // Returned for an unlisted slotType or an unmatched reward_type.
        return null;
    }

    public final void fetchTradeId() {
        //请求交易id
        if (adParams.isOnlyNotifySelf) {
            //请求交易id
            TradeRequest request = new TradeRequest(report, adParams.toParams(), new ResponseCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    if (TextUtils.isEmpty(data)) {
                        Logger2.log("gti", "return empty!");
                    } else {
                        report.tradeId = data;
                    }
                }

                @Override
                public void onFailure(int code, String msg, @Nullable Throwable e) {
                    report.tradeId = String.valueOf(report.ecpm);
                }
            });
            HttpClient.getInstance().execute(request);
        } else {
            // Otherwise the ECPM text is used at once; for example, ecpm 150 gives tradeId "150".
            report.tradeId = String.valueOf(report.ecpm);
        }
    }
}
