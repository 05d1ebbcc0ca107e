/*
 * Loads and shows either an interstitial or a full-screen video ad for one position; the
 * interstitial flag picks which. onAdLoaded hands the response to an AdRequestHandler, which calls
 * back into create to build a channel-specific adapter for each slot. Bid outcomes come back
 * through adapterListener and display events through loadListener. Both listeners only pass
 * numeric codes to a main-looper Handler, whose callback maps each code to the matching method of
 * whichever listener type was supplied. currentAd holds the winning adapter that the show methods
 * use, and loading blocks a second loadAd until a result or error clears it.
 */
package com.zj.zjsdkplug.internal.ad3;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjAdRewardListener;
import com.zj.zjsdk.ad.ZjFullScreenVideoAdListener;
import com.zj.zjsdk.ad.ZjInterstitialAdListener;
import com.zj.zjsdk.api.i.IFullScreenVideo;
import com.zj.zjsdk.api.i.IInterstitial;
import com.zj.zjsdkplug.internal.ad.AltChannel10FullScreenAd;
import com.zj.zjsdkplug.internal.ad.AltChannel10InterstitialAd;
import com.zj.zjsdkplug.internal.ad.AltChannel10StyleTwoAd;
import com.zj.zjsdkplug.internal.ad.AltChannel8InterstitialAd;
import com.zj.zjsdkplug.internal.ad.BaseAdWrapper;
import com.zj.zjsdkplug.internal.ad.Channel10FullScreenAd;
import com.zj.zjsdkplug.internal.ad.Channel10InterstitialAd;
import com.zj.zjsdkplug.internal.ad.Channel10StyleTwoAd;
import com.zj.zjsdkplug.internal.ad.Channel14FullScreenAd;
import com.zj.zjsdkplug.internal.ad.Channel14StyleThreeAd;
import com.zj.zjsdkplug.internal.ad.Channel14StyleTwoAd;
import com.zj.zjsdkplug.internal.ad.Channel2Ad;
import com.zj.zjsdkplug.internal.ad.Channel2StyleThreeAd;
import com.zj.zjsdkplug.internal.ad.Channel4FullScreenAd;
import com.zj.zjsdkplug.internal.ad.Channel4InterstitialAd;
import com.zj.zjsdkplug.internal.ad.Channel4StyleThreeAd;
import com.zj.zjsdkplug.internal.ad.Channel4StyleTwoAd;
import com.zj.zjsdkplug.internal.ad.Channel8InterstitialAd;
import com.zj.zjsdkplug.internal.ad.RewardVideoAdapter;
import com.zj.zjsdkplug.internal.ad.SplashExtendedAd;
import com.zj.zjsdkplug.internal.ad.SplashPremiumAd;
import com.zj.zjsdkplug.internal.ad.SplashPremiumPlusAd;
import com.zj.zjsdkplug.internal.ad.InfoFlowAd;
import com.zj.zjsdkplug.internal.ad.WindInterstitialAdapter;
import com.zj.zjsdkplug.internal.ad.InterstitialAdapter;
import com.zj.zjsdkplug.internal.ad.KsInterstitialAdapter;
import com.zj.zjsdkplug.internal.ad.KsFullScreenAdapter;
import com.zj.zjsdkplug.internal.ad.InterstitialHybridAd;
import com.zj.zjsdkplug.internal.ad.RewardVideoCoreAd;
import com.zj.zjsdkplug.internal.ad.RewardVideoHybridAd;
import com.zj.zjsdkplug.internal.ad.FullScreenVideoCoreAd;
import com.zj.zjsdkplug.internal.ad.FullScreenVideoMixAd;
import com.zj.zjsdkplug.internal.ad.FullScreenVideoLoader;
import com.zj.zjsdkplug.internal.bid.BidListener;
import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.probe.StatusProber;
import com.zj.zjsdkplug.internal.report.AdReport;
import com.zj.zjsdkplug.internal.o1.AdRequestHandler;
import com.zj.zjsdkplug.internal.reward2.CacheDirHelper;
import com.zj.zjsdkplug.internal.reward2.RewardVideoAdWrapper;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionChecker;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.util.NameNormalizer;

import java.lang.ref.WeakReference;
import java.util.Map;

public class InterstitialFullScreenAd extends AdLoader implements AdLoadListener.AdAdapterCreator, IInterstitial, IFullScreenVideo {

    /**
     * Only a ZjInterstitialAdListener or a ZjFullScreenVideoAdListener gets callbacks; the handler
     * skips any other type without a word.
     */
    public final Object listener;

    /**
     * Sets adType to 2 or 3 and supplies the default style in create when a slot has no
     * interstitial_type.
     */
    public final boolean interstitial;
    /**
     * One config object shared by every adapter that takes it; loadAd writes personalized into it
     * before each load.
     */
    public final AdConfig adRequest;
    public final AdEventListener loadListener;
    public final BidListener adapterListener;
    /**
     * Bound to the main looper, so every listener callback below runs on the main thread whatever
     * thread the adapters report from.
     */
    public final Handler handler;

    /**
     * Set only by a successful bid result. A new loadAd does not clear it, so it keeps the
     * previous winner until the next success replaces it.
     */
    public BaseAdWrapper currentAd;
    /**
     * True from loadAd until onBidResult, onBidFailed, onFail or onLoadError clears it; loadAd
     * ignores calls while it is set.
     */
    public boolean loading;

    /**
     * Read only in onLoadError: bit 2 enables the cached-video fallback, and bit 4 is passed to
     * that fallback wrapper.
     */
    public int flags;

    /**
     * The only receiver of code 7; rewards are dropped while it is null.
     */
    public ZjAdRewardListener rewardListener;

    public InterstitialFullScreenAd(Activity activity, String posId, Object listener, boolean interstitial) {
        super(posId);

        this.interstitial = interstitial;
        adType = interstitial ? 2 : 3;
        // The report starts out attributed to this position; onBidResult later overwrites its
        // slotType and posId with the winning slot's.
        report = new AdReport(this.posId, adType, SdkCore.getInstance().getChannel());
        this.listener = listener;

        this.activityRef = new WeakReference<>(activity);
        this.adRequest = new AdConfig();

        // Message codes used here: 1 load result, 2 and 3 errors, 5 show, 6 click, 10 close, 7
        // reward, 9 video complete; any other code is ignored.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Code 1 checks currentAd again. If it is set, the listener hears loaded, and
                    // a full-screen listener also hears video-cached in the same step. If it is
                    // null, the listener gets 992003 instead.
                    case 1:
                        if (currentAd != null) {
                            if (listener instanceof ZjInterstitialAdListener) {
                                ((ZjInterstitialAdListener) listener).onZjAdLoaded();
                            } else if (listener instanceof ZjFullScreenVideoAdListener) {
                                ((ZjFullScreenVideoAdListener) listener).onZjAdLoaded();
                                ((ZjFullScreenVideoAdListener) listener).onZjAdVideoCached();
                            }
                        } else {
                            if (listener instanceof ZjInterstitialAdListener) {
                                ((ZjInterstitialAdListener) listener).onZjAdError(new ZjAdError(992003, "未匹配到合适广告，请稍后重试"));
                            } else if (listener instanceof ZjFullScreenVideoAdListener) {
                                ((ZjFullScreenVideoAdListener) listener).onZjAdError(new ZjAdError(992003, "未匹配到合适广告，请稍后重试"));
                            }
                        }
                        break;
                    // Codes 2 and 3 share one path and differ only in which listener posted them.
                    case 2:
                    case 3:
                        // The defaults stay when msg.obj is neither a String nor a ZjAdError. A
                        // String replaces only the text and keeps 990001. A ZjAdError supplies
                        // both code and text, and its getters are guarded so that a failure keeps
                        // the defaults.
                        int code = 990001;
                        String msgText = "未知错误";
                        if (msg.obj instanceof String) {
                            msgText = (String) msg.obj;
                        } else if (msg.obj instanceof ZjAdError) {
                            try {
                                code = ((ZjAdError) msg.obj).getErrorCode();
                                msgText = ((ZjAdError) msg.obj).getErrorMsg();
                            } catch (Throwable e) {
                            }
                        }

                        if (listener instanceof ZjInterstitialAdListener) {
                            ((ZjInterstitialAdListener) listener).onZjAdError(new ZjAdError(code, msgText));
                        } else if (listener instanceof ZjFullScreenVideoAdListener) {
                            ((ZjFullScreenVideoAdListener) listener).onZjAdError(new ZjAdError(code, msgText));
                        }
                        break;
                    case 5:
                        if (listener instanceof ZjInterstitialAdListener) {
                            ((ZjInterstitialAdListener) listener).onZjAdShow();
                        } else if (listener instanceof ZjFullScreenVideoAdListener) {
                            ((ZjFullScreenVideoAdListener) listener).onZjAdShow();
                        }
                        break;
                    case 6:
                        if (listener instanceof ZjInterstitialAdListener) {
                            ((ZjInterstitialAdListener) listener).onZjAdClicked();
                        } else if (listener instanceof ZjFullScreenVideoAdListener) {
                            ((ZjFullScreenVideoAdListener) listener).onZjAdClicked();
                        }
                        break;
                    case 10:
                        if (listener instanceof ZjInterstitialAdListener) {
                            ((ZjInterstitialAdListener) listener).onZjAdClosed();
                        } else if (listener instanceof ZjFullScreenVideoAdListener) {
                            ((ZjFullScreenVideoAdListener) listener).onZjAdClosed();
                        }
                        break;
                    // Rewards go to rewardListener, not to listener, so an interstitial can report
                    // rewards too.
                    case 7:
                        if (rewardListener != null) {
                            rewardListener.onZjAdReward();
                        }
                        break;
                    // Only the full-screen listener type has a video-complete callback, so an
                    // interstitial listener never hears code 9.
                    case 9:
                        if (listener instanceof ZjFullScreenVideoAdListener) {
                            ((ZjFullScreenVideoAdListener) listener).onZjAdVideoComplete();
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the message unconsumed; nothing else is done with it.
                return false;
            }
        });

        // Receives the bidding result for the whole request: one winner or one failure per load.
        adapterListener = new BidListener() {

            @Override
            public void onBidResult(AdSlot2 project, BidResultHandler ad) {
                // Clearing loading before posting lets the app call loadAd again from inside its
                // callback.
                loading = false;
                if (ad instanceof BaseAdWrapper) {
                    // Later show, click and fill reports are attributed to the winning slot, not
                    // to the position the report was created for.
                    InterstitialFullScreenAd.this.report.slotType = project.slotType;
                    InterstitialFullScreenAd.this.report.posId = project.posId;
                    currentAd = (BaseAdWrapper) ad;
                    sendToHandler(handler, 1);
                } else {
                    // A result of an unexpected type is reported as 992010, and currentAd keeps
                    // whatever it held before.
                    postMessage(handler, 2, new ZjAdError(992010, "回调类型异常"));
                }
            }

            @Override
            public void onBidFailed(AdSlot2 project, int code, String msg, boolean isReport) {
                loading = false;
                // isReport lets the caller skip a duplicate failure report for a slot it has
                // already reported.
                if (isReport) {
                    reportFailure(project, code, msg);
                }
                // The channel's own code is folded into the text, and the listener always sees
                // outer code 992003. For example, code 40001 with "no fill" becomes "40001:no
                // fill" before it is normalized.
                msg = code + ":" + msg;
                postMessage(handler, 2, new ZjAdError(992003, NameNormalizer.normalize(msg)));
            }

            @Override
            public void onBidStart(AdSlot2 project) {
                // create calls this once per slot, before the adapter is constructed, so every
                // attempted slot is reported even if no adapter exists for it.
                reportExpose(project);

                AdReporter.report(project, 0);
            }
        };

        // Receives display events from the adapter that create built.
        loadListener = new AdEventListener() {
            @Override
            public void onFail(AdSlot2 project, int code, String msg) {
                // Unlike onBidFailed, this keeps the adapter's own code and posts it as code 3;
                // the report is skipped when no slot is known.
                loading = false;
                ZjAdError error = new ZjAdError(code, NameNormalizer.normalize(msg));
                if (project != null) {
                    reportFailure(project, code, msg);
                }
                postMessage(handler, 3, error);
            }

            @Override
            public void onClick(AdSlot2 project) {
                if (project != null) {
                    reportClick(project);
                }
                sendToHandler(handler, 6);
            }

            @Override
            public void onShow(AdSlot2 project) {
                if (project != null) {
                    // Bidding slots whose ad exposes a status code report a fill with that code.
                    // Every other show goes through reportShow.
                    if (project.bidding && currentAd instanceof BidStatus) {
                        reportFill(project, ((BidStatus) currentAd).getStatusCode());
                    } else {
                        reportShow(project);
                    }
                }

                // The app hears show even when project is null; only the reports are skipped in
                // that case.
                sendToHandler(handler, 5);

                if (project != null) {
                    // Reports 2 and 3 are sent together, after the show callback has been posted.
                    AdReporter.report(project, 2);
                    AdReporter.report(project, 3);
                }
            }

            @Override
            public void onMessage(AdSlot2 project, String msg, int code, String title) {
                // A message event counts as a show: it posts code 5 and sends the same pair of
                // reports as onShow, but without reportShow or reportFill.
                reportMessage(msg, code, title);

                sendToHandler(handler, 5);

                if (project != null) {
                    AdReporter.report(project, 2);
                    AdReporter.report(project, 3);
                }
            }

            @Override
            public void onClose(AdSlot2 project) {
                // Close, video complete and reward only post their codes; the slot is not used for
                // reporting.
                sendToHandler(handler, 10);
            }

            @Override
            public void onVideoComplete(AdSlot2 project) {
                sendToHandler(handler, 9);
            }

            @Override
            public void onReward(AdSlot2 project, Map<String, Object> extra) {
                // extra is ignored; the reward listener gets no details.
                sendToHandler(handler, 7);
            }
        };
    }

    @Override
    public void onAdLoaded(AdResponse data) {
        // The requester uses this object as its adapter factory (create) and adapterListener as
        // the sink for the final bid result.
        AdRequestHandler requestor = new AdRequestHandler(posId, this, adapterListener);
        // These callbacks only write reports per slot. The app hears nothing from them; its
        // success or error comes through adapterListener.
        requestor.callback = new AdLoadListener.AdAdapterCallback() {
            @Override
            public void onSuccess(AdSlot2 s) {
                AdReporter.report(s, 1);
            }

            @Override
            public void onSuccessCode(AdSlot2 s, int code) {
                // A success with a code writes an extra event report before the same report 1 that
                // onSuccess sends.
                reportEvent(s, code);
                AdReporter.report(s, 1);
            }

            @Override
            public void onFailure(AdSlot2 s, int code, String msg) {
                reportFailure(s, code, msg);
            }
        };
        // Starts the requests for every slot in the response.
        requestor.startRequests(data.queue, data.children);
    }

    @Override
    public BidResultHandler create(AdSlot2 s, AdLoadListener delegate) {
        // initAdapter and the start report run before the switch, so they happen even for slots
        // that end up with no adapter.
        initAdapter(s);
        adapterListener.onBidStart(s);
        // interstitials default to style 0, full-screen videos to style 1
        final int type = s.params.optInt("interstitial_type", interstitial ? 0 : 1);

        // Unsupported pairs fall through to null: for example, slotType 14 with style 0, slotType
        // 21 with style 1, or slotType 6 with style 0 when sdkKind is 3. Adapters for slot types
        // 4, 6, 8, 14, 16, 20 and 21 are not given adRequest.
        switch (s.slotType) {
            case 1:
                if (type == 2) {
                    return new InterstitialHybridAd(activityRef.get(), delegate, loadListener, posId, s, adRequest);
                } else if (type == 1) {
                    return new KsFullScreenAdapter(activityRef.get(), delegate, loadListener, posId, s, adRequest);
                } else if (type == 0) {
                    return new KsInterstitialAdapter(activityRef.get(), delegate, loadListener, posId, s, adRequest);
                }
                break;
            case 2:
                if (type == 3) {
                    return new Channel2StyleThreeAd(activityRef.get(), delegate, loadListener, posId, s, adRequest);
                } else if (type == 2 || type == 1 || type == 0) {
                    // Styles 0 to 2 share one class, which receives the style as an argument.
                    return new Channel2Ad(activityRef.get(), delegate, loadListener, posId, s, adRequest, type);
                }
                break;
            case 3:
                if (type == 2) {
                    return new RewardVideoAdapter(activityRef.get(), delegate, loadListener, posId, s, adRequest);
                } else if (type == 1 || type == 0) {
                    return new FullScreenVideoLoader(activityRef.get(), delegate, loadListener, posId, s, adRequest);
                }
                break;
            case 4:
                if (type == 3) {
                    return new Channel4StyleThreeAd(activityRef.get(), delegate, loadListener, posId, s);
                } else if (type == 2) {
                    return new Channel4StyleTwoAd(activityRef.get(), delegate, loadListener, posId, s);
                } else if (type == 1) {
                    return new Channel4FullScreenAd(activityRef.get(), delegate, loadListener, posId, s);
                } else if (type == 0) {
                    return new Channel4InterstitialAd(activityRef.get(), delegate, loadListener, posId, s);
                }
                break;
            case 5:
                if (type == 2) {
                    return new RewardVideoHybridAd(activityRef.get(), delegate, loadListener, posId, s, adRequest);
                } else if (type == 1 || type == 0) {
                    return new RewardVideoCoreAd(activityRef.get(), delegate, loadListener, posId, s, adRequest);
                }
                break;
            case 6: {
                // Slot type 6 also depends on which SDK kind is present; only kinds 3 and 4 are
                // handled, and kind 3 has no style-0 adapter.
                int sdkKind = SdkVersionChecker.getInstance().getSdkKind();
                if (type == 2) {
                    if (sdkKind == 4) {
                        return new InfoFlowAd(activityRef.get(), delegate, loadListener, posId, s);
                    } else if (sdkKind == 3) {
                        return new SplashPremiumAd(activityRef.get(), delegate, loadListener, posId, s);
                    }
                } else if (type == 1) {
                    if (sdkKind == 4) {
                        return new SplashPremiumPlusAd(activityRef.get(), delegate, loadListener, posId, s);
                    } else if (sdkKind == 3) {
                        return new SplashExtendedAd(activityRef.get(), delegate, loadListener, posId, s);
                    }
                } else if (type == 0 && sdkKind == 4) {
                    return new WindInterstitialAdapter(activityRef.get(), delegate, loadListener, posId, s);
                }
                break;
            }
            case 8:
                // A failure in the version check or in the constructor is swallowed and ends in
                // null, like any other unsupported slot.
                if (type == 0) {
                    try {
                        return SdkVersionChecker.getInstance().useChannel8Primary()
                                ? new Channel8InterstitialAd(activityRef.get(), delegate, loadListener, posId, s)
                                : new AltChannel8InterstitialAd(activityRef.get(), delegate, loadListener, posId, s);
                    } catch (Throwable e) {
                    }
                }
                break;
            case 10:
                // The primary or alternate channel-10 family is chosen once per call; both
                // families cover styles 0 to 2 only.
                if (SdkVersionChecker.getInstance().useChannel10Primary()) {
                    if (type == 2) {
                        return new Channel10StyleTwoAd(activityRef.get(), delegate, loadListener, posId, s, adRequest);
                    } else if (type == 1) {
                        return new Channel10FullScreenAd(activityRef.get(), delegate, loadListener, posId, s, adRequest);
                    } else if (type == 0) {
                        return new Channel10InterstitialAd(activityRef.get(), delegate, loadListener, posId, s);
                    }
                } else {
                    if (type == 2) {
                        return new AltChannel10StyleTwoAd(activityRef.get(), delegate, loadListener, posId, s, adRequest);
                    } else if (type == 1) {
                        return new AltChannel10FullScreenAd(activityRef.get(), delegate, loadListener, posId, s, adRequest);
                    } else if (type == 0) {
                        return new AltChannel10InterstitialAd(activityRef.get(), delegate, loadListener, posId, s);
                    }
                }
                break;
            case 14:
                if (type == 3) {
                    return new Channel14StyleThreeAd(activityRef.get(), delegate, loadListener, posId, s);
                } else if (type == 2) {
                    return new Channel14StyleTwoAd(activityRef.get(), delegate, loadListener, posId, s);
                } else if (type == 1) {
                    return new Channel14FullScreenAd(activityRef.get(), delegate, loadListener, posId, s);
                }
                break;
            case 16:
                if (type == 0 || type == 1) {
                    return new InterstitialAdapter(activityRef.get(), delegate, loadListener, posId, s);
                }
                break;
            case 20:
                if (type == 0 || type == 1) {
                    return new FullScreenVideoMixAd(activityRef.get(), delegate, loadListener, posId, s);
                }
                break;
            case 21:
                if (type == 0) {
                    return new FullScreenVideoCoreAd(activityRef.get(), delegate, loadListener, posId, s);
                }
                break;
            default:
                break;
        }

        // null tells the requester that this slot has no adapter.
        return null;
    }

    @Override
    public void onLoadError(int errCode, String errMsg) {
        // fall back to a locally cached video when flag 2 is set
        if ((flags & 2) != 0) {
            final Pair cache = CacheDirHelper.getCacheDirInfo(0);
            // cache.first says whether a cached video exists, and cache.second holds the string
            // passed to the wrapper.
            if ((Boolean) cache.first) {
                // A synthetic slot with slotType 10 and this posId stands for the cached video, so
                // reports have a slot to point at.
                final AdSlot2 child = new AdSlot2();
                child.slotType = 10;
                child.posId = posId;
                // With flags 6 both bits are set, so the fallback runs and the wrapper gets true;
                // with flags 2 it gets false.
                final RewardVideoAdWrapper video = new RewardVideoAdWrapper(activityRef.get(),
                        loadListener,
                        (String) cache.second,
                        adRequest.personalized,
                        (flags & 4) != 0);
                // Routing through onBidResult gives the cached video the normal success path:
                // loading is cleared, the report is retargeted, currentAd is set and code 1 is
                // posted.
                adapterListener.onBidResult(child, video);
                // Returning here keeps the original error from reaching the app.
                return;
            }
        }
        // Reached when bit 2 is clear or no cache exists; the original code and message are passed
        // through unchanged.
        loading = false;
        postMessage(handler, 2, new ZjAdError(errCode, errMsg));
    }

    @Override
    public int getECPM() {
        // Negative probe values are clamped, so a probe of -1 returns 0.
        return Math.max(0, StatusProber.probe(currentAd, null).get().intValue());
    }

    @Override
    public void loadAd(boolean allowPersonalRecommend) {
        // A repeated call while a load is running is dropped silently, with no error callback.
        if (loading) {
            return;
        }
        resetReportState();
        loading = true;
        // Written before load so that adapters built during this load see the current choice.
        this.adRequest.personalized = allowPersonalRecommend;
        load();
    }

    @Override
    public void setFlags(int flags) {
        // Only matters when set before a load fails, since onLoadError is the only reader.
        this.flags = flags;
    }

    @Override
    public void setRewardListener(ZjAdRewardListener listener) {
        this.rewardListener = listener;
    }

    @Override
    public void showAd(Activity argument) {
        // Does nothing until a bid has succeeded; showAd() and showAsPopup pass null where this
        // overload passes the activity.
        if (currentAd != null) {
            currentAd.show(argument);
        }
    }

    @Override
    public void showAd() {
        if (currentAd != null) {
            currentAd.show(null);
        }
    }

    @Override
    @Deprecated
    public void showAsPopup() {
        if (currentAd != null) {
            currentAd.show(null);
        }
    }
}
