/*
 * Fetches a splash-style ad, optionally shows it in a container, and relays its lifecycle to
 * ZjSplashAdListener. startFetch uses the loading flag to block overlapping loads, then calls the
 * inherited load. onAdLoaded starts a BiddingRequest, which asks create for one adapter per slot;
 * create picks the class from the slot's typeCode and its splash_type config. The chosen adapter
 * reports through eventListener and the bid outcome arrives through bidListener. Both post
 * numbered messages to a main-looper Handler that calls the app's listeners, and unless the fetch
 * was fetchOnly, the load message also shows the ad in the stored container.
 */
package com.zj.zjsdkplug.internal.ad3;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjAdRewardListener;
import com.zj.zjsdk.ad.ZjSplashAd;
import com.zj.zjsdk.ad.ZjSplashAdListener;
import com.zj.zjsdk.api.i.ISplash;
import com.zj.zjsdkplug.internal.bid.BidListener;
import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.bidding.BiddingRequest;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionChecker;
import com.zj.zjsdkplug.internal.probe.StatusProber;
import com.zj.zjsdkplug.internal.report.AdReport;
import com.zj.zjsdkplug.internal.splash.AppOpenAdWrapper;
import com.zj.zjsdkplug.internal.splash.BaiduFullScreenAd;
import com.zj.zjsdkplug.internal.splash.BaiduSplashAd;
import com.zj.zjsdkplug.internal.splash.BaseSplashAd;
import com.zj.zjsdkplug.internal.splash.ClickSplashAd;
import com.zj.zjsdkplug.internal.splash.DirectSplashAd;
import com.zj.zjsdkplug.internal.splash.DspFullScreenAdapter;
import com.zj.zjsdkplug.internal.splash.DspSplashAdapter;
import com.zj.zjsdkplug.internal.splash.FullVideoAdAdapter;
import com.zj.zjsdkplug.internal.splash.InterstitialAdWrapper;
import com.zj.zjsdkplug.internal.splash.KsFullScreenVideoAdapter;
import com.zj.zjsdkplug.internal.splash.KsSplashAdapter;
import com.zj.zjsdkplug.internal.splash.KsSplashAdapter2;
import com.zj.zjsdkplug.internal.splash.MbFullScreenAd;
import com.zj.zjsdkplug.internal.splash.MbSplashAdapter;
import com.zj.zjsdkplug.internal.splash.ReflectInterstitialAd;
import com.zj.zjsdkplug.internal.splash.ReflectSplashAd;
import com.zj.zjsdkplug.internal.splash.SigmobInterstitialAd;
import com.zj.zjsdkplug.internal.splash.SigmobSplashAd;
import com.zj.zjsdkplug.internal.splash.SizedFullScreenAd;
import com.zj.zjsdkplug.internal.splash.SizedSplashAd;
import com.zj.zjsdkplug.internal.splash.SplashAdAdapter;
import com.zj.zjsdkplug.internal.splash.SplashAdWrapper;
import com.zj.zjsdkplug.internal.splash.TtFullScreenAd;
import com.zj.zjsdkplug.internal.splash.TtSplashAd;
import com.zj.zjsdkplug.internal.splash.TtSplashFallbackAd;
import com.zj.zjsdkplug.internal.splash.YmSplashAdapter;
import com.zj.zjsdkplug.internal.splash.YmSplashAdapter2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.util.NameNormalizer;

import java.lang.ref.WeakReference;
import java.util.Map;

public class SplashAdProvider extends AdLoader implements AdLoadListener.AdAdapterCreator, ISplash {
    /**
     * Holds the winning adapter. It is set in onBidFailedWithCallback and read by showAd, getECPM
     * and onAdShow.
     */
    public BaseSplashAd splashAd;
    public ViewGroup container;
    /**
     * Width and height come from setSize. Only the Tt adapters and the sized adapters of types 15
     * and 21 receive them, and they stay 0 if setSize is not called before fetching.
     */
    public int width;
    public int height;
    /**
     * Chosen in startFetch. When true, the loaded ad waits for showAd; when false, message 1 shows
     * it in container at once.
     */
    public boolean fetchOnly;
    /**
     * Set in startFetch and cleared by a bid result, an ad error or a load error. While it is
     * true, further startFetch calls do nothing.
     */
    public boolean loading;
    /**
     * Kept apart from listener; message 7 is dropped when this is null.
     */
    public ZjAdRewardListener rewardListener;
    public final ZjSplashAdListener listener;
    public final Handler handler;
    public final BidListener bidListener;
    public final AdEventListener eventListener;

    public SplashAdProvider(Activity activity, String posId, ZjSplashAdListener listener) {
        super(posId);
        this.adType = 0;
        this.report = new AdReport(this.posId, 0, SdkCore.getInstance().getChannel());
        this.listener = listener;
        this.activityRef = new WeakReference(activity);
        // Message codes are 1 loaded, 2 and 3 errors, 5 shown, 6 clicked, 7 reward, 8 dismissed
        // and 10 tick over. Any other code does nothing, and every app callback first checks its
        // listener for null.
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Object obj;
                switch (msg.what) {
                    case 1:
                        if (SplashAdProvider.this.listener != null) {
                            if (SplashAdProvider.this.splashAd != null) {
                                SplashAdProvider.this.listener.onZjAdLoaded();
                            } else {
                                SplashAdProvider.this.listener.onZjAdError(new ZjAdError(992010, "\u56de\u8c03\u7c7b\u578b\u5f02\u5e38"));
                            }
                        }
                        // The automatic show runs after the load callback, and it also runs when
                        // splashAd is null; showAd then reports 993003 through eventListener.
                        if (!SplashAdProvider.this.fetchOnly) {
                            SplashAdProvider.this.showAd(SplashAdProvider.this.container);
                            break;
                        }
                        break;
                    // Both error codes decode the payload the same way. The defaults are 990001
                    // and a fixed message, a String payload replaces the message, and a ZjAdError
                    // payload supplies both code and message.
                    case 2:
                    case 3:
                        if (SplashAdProvider.this.listener != null) {
                            int code = 990001;
                            String error = "\u672a\u77e5\u9519\u8bef";
                            obj = msg.obj;
                            if (obj instanceof String) {
                                error = (String) obj;
                            } else if (obj instanceof ZjAdError) {
                                try {
                                    ZjAdError zjAdError = (ZjAdError) obj;
                                    code = zjAdError.getErrorCode();
                                    error = zjAdError.getErrorMsg();
                                } catch (Throwable th) {
                                }
                            }
                            SplashAdProvider.this.listener.onZjAdError(new ZjAdError(code, error));
                            break;
                        }
                        break;
                    case 5:
                        if (SplashAdProvider.this.listener != null) {
                            SplashAdProvider.this.listener.onZjAdShow();
                            break;
                        }
                        break;
                    case 6:
                        if (SplashAdProvider.this.listener != null) {
                            SplashAdProvider.this.listener.onZjAdClicked();
                            break;
                        }
                        break;
                    case 7:
                        if (SplashAdProvider.this.rewardListener != null) {
                            SplashAdProvider.this.rewardListener.onZjAdReward();
                            break;
                        }
                        break;
                    case 8:
                        if (SplashAdProvider.this.listener != null) {
                            SplashAdProvider.this.listener.onZjAdDismissed();
                            break;
                        }
                        break;
                    case 10:
                        if (SplashAdProvider.this.listener != null) {
                            SplashAdProvider.this.listener.onZjAdTickOver();
                            break;
                        }
                        break;
                }
                return false;
            }
        });
        this.bidListener = new BidListener() {
            @Override
            public void onBidFailed(AdSlot2 adSlot, int code, String message, boolean needReportFail) {
                // Clearing loading first lets the app start a new fetch as soon as it receives the
                // error.
                SplashAdProvider.this.loading = false;
                if (needReportFail) {
                    SplashAdProvider.this.reportFailure(adSlot, code, message);
                }
                // The app always gets code 992003 here, and the original code survives only inside
                // the text. For example, code 40004 with message m becomes the normalized text of
                // "40004:m".
                SplashAdProvider.this.postMessage(SplashAdProvider.this.handler, 2, new ZjAdError(992003, NameNormalizer.normalize(code + ":" + message)));
            }

            @Override
            public void onBidFailedWithCallback(AdSlot2 adSlot, BidResultHandler result) {
                SplashAdProvider.this.loading = false;
                // Only a BaseSplashAd result is accepted; anything else is posted as error 992010.
                if (result instanceof BaseSplashAd) {
                    SplashAdProvider.this.report.typeCode = adSlot.typeCode;
                    SplashAdProvider.this.report.slotId = adSlot.slotId;
                    SplashAdProvider.this.splashAd = (BaseSplashAd) result;
                    // Message 1 is sent after splashAd is set, so the handler sees the ad when it
                    // runs.
                    SplashAdProvider.this.sendToHandler(SplashAdProvider.this.handler, 1);
                    Logger2.debug(ZjSplashAd.class.getSimpleName(), "fetchOnly=" + SplashAdProvider.this.fetchOnly);
                    return;
                }
                SplashAdProvider.this.postMessage(SplashAdProvider.this.handler, 2, new ZjAdError(992010, "\u56de\u8c03\u7c7b\u578b\u5f02\u5e38"));
            }

            @Override
            public void onBidStart(AdSlot2 adSlot) {
                // create calls this for every slot before choosing an adapter.
                SplashAdProvider.this.reportClose(adSlot);
                AdReporter.report(adSlot, 0);
            }
        };
        this.eventListener = new AdEventListener() {
            @Override
            public void onAdError(AdSlot2 adSlot, int code, String message) {
                // Also used for local errors with a null slot, such as a missing container or a
                // show without an ad. It posts message 3 rather than 2.
                SplashAdProvider.this.loading = false;
                ZjAdError error = new ZjAdError(code, NameNormalizer.normalize(message));
                SplashAdProvider.this.reportFailure(adSlot, code, message);
                SplashAdProvider.this.postMessage(SplashAdProvider.this.handler, 3, error);
            }

            @Override
            public void onAdShowWithExtra(AdSlot2 adSlot, String type, int code, String source) {
                // Shows that carry type, code and source go through reportMessage instead of
                // reportFill or reportShow. The app callback and AdReporter events 2 and 3 are the
                // same as in onAdShow.
                SplashAdProvider.this.reportMessage(type, code, source);
                SplashAdProvider.this.sendToHandler(SplashAdProvider.this.handler, 5);
                AdReporter.report(adSlot, 2);
                AdReporter.report(adSlot, 3);
            }

            @Override
            public void onAdReward(AdSlot2 adSlot, Map<String, Object> map) {
                // The reward goes only to rewardListener, through message 7; the slot and the map
                // are not used.
                Logger2.debug(ZjSplashAd.class.getSimpleName(), "onSplashAdReward");
                SplashAdProvider.this.sendToHandler(SplashAdProvider.this.handler, 7);
            }

            @Override
            public void onAdShow(AdSlot2 adSlot) {
                // Bidding slots report a status code taken from the winning ad. Other slots use
                // reportShow.
                if (adSlot.bidding && (SplashAdProvider.this.splashAd instanceof BidStatus)) {
                    SplashAdProvider.this.reportFill(adSlot, ((BidStatus) SplashAdProvider.this.splashAd).getStatusCode());
                } else {
                    SplashAdProvider.this.reportShow(adSlot);
                }
                SplashAdProvider.this.sendToHandler(SplashAdProvider.this.handler, 5);
                AdReporter.report(adSlot, 2);
                AdReporter.report(adSlot, 3);
            }

            @Override
            public void onAdDismissed(AdSlot2 adSlot) {
                SplashAdProvider.this.sendToHandler(SplashAdProvider.this.handler, 8);
            }

            @Override
            public void onAdClicked(AdSlot2 adSlot) {
                // A click goes through reportClick before the app's onZjAdClicked is posted.
                SplashAdProvider.this.reportClick(adSlot);
                SplashAdProvider.this.sendToHandler(SplashAdProvider.this.handler, 6);
            }

            @Override
            public void onAdTickOver(AdSlot2 adSlot) {
                SplashAdProvider.this.sendToHandler(SplashAdProvider.this.handler, 10);
            }
        };
    }

    @Override
    public BidResultHandler create(AdSlot2 adSlot, AdLoadListener caller) {
        // The request and bid-start reports run before the adapter is chosen, so a slot counts as
        // requested even when no adapter matches and null is returned.
        this.reportRequest(adSlot);
        this.bidListener.onBidStart(adSlot);
        // typeCode selects the branch and type selects the adapter within it. A missing
        // splash_type counts as 0, and any pair with no match ends in return null.
        int type = adSlot.config.getInt("splash_type", 0);
        switch (adSlot.typeCode) {
            case 1:
                // For typeCode 1, a zero type is read again from splash_native. For example,
                // splash_type 0 with splash_native 2 selects KsFullScreenVideoAdapter, and
                // splash_native 1 selects KsSplashAdapter2.
                if (type == 0) {
                    type = adSlot.config.getInt("splash_native", 0);
                }
                if (type == 2) {
                    return new KsFullScreenVideoAdapter(this.activityRef.get(), caller, this.eventListener, this.posId, adSlot);
                }
                if (type == 1) {
                    return new KsSplashAdapter2(this.activityRef.get(), caller, this.eventListener, this.posId, adSlot);
                }
                if (type == 0) {
                    return new KsSplashAdapter(this.activityRef.get(), caller, this.eventListener, this.posId, adSlot);
                }
                break;
            case 2:
                // Type 2 builds an interstitial wrapper. Types 0 and 1 share SplashAdWrapper,
                // which receives the type value.
                if (type == 2) {
                    return new InterstitialAdWrapper(this.activityRef.get(), caller, this.eventListener, this.posId, adSlot);
                }
                if (!(type == 1 || type == 0)) {
                    return null;
                }
                return new SplashAdWrapper(this.activityRef.get(), caller, this.eventListener, this.posId, adSlot, type);
            case 3:
                if (type == 1) {
                    return new TtFullScreenAd(this.activityRef.get(), caller, this.eventListener, this.posId, adSlot);
                }
                if (type == 0) {
                    // If building TtSplashAd throws, the same arguments, width and height
                    // included, go to TtSplashFallbackAd instead.
                    try {
                        return new TtSplashAd(this.activityRef.get(), caller, this.eventListener, this.posId, adSlot, this.width, this.height);
                    } catch (Throwable th) {
                        return new TtSplashFallbackAd(this.activityRef.get(), caller, this.eventListener, this.posId, adSlot, this.width, this.height);
                    }
                }
                break;
            case 4:
                if (type == 1) {
                    return new BaiduFullScreenAd(this.activityRef.get(), caller, this.eventListener, this.posId, adSlot);
                }
                if (type == 0) {
                    return new BaiduSplashAd(this.activityRef.get(), caller, this.eventListener, this.posId, adSlot);
                }
                break;
            case 5:
                if (type == 1) {
                    return new MbFullScreenAd(this.activityRef.get(), caller, this.eventListener, this.posId, adSlot);
                }
                if (type == 0) {
                    return new MbSplashAdapter(this.activityRef.get(), caller, this.eventListener, this.posId, adSlot);
                }
                break;
            case 6:
                // Here the adapter depends on the kind from SdkVersionChecker. Kind 4 builds the
                // Sigmob classes, kind 3 the Reflect ones, and any other kind returns null for
                // types 0 and 1.
                int kind = SdkVersionChecker.getInstance().getSdkKind();
                if (type == 1) {
                    if (kind == 4) {
                        return new SigmobInterstitialAd(this.activityRef.get(), caller, this.eventListener, this.posId, adSlot);
                    }
                    if (kind == 3) {
                        return new ReflectInterstitialAd(this.activityRef.get(), caller, this.eventListener, this.posId, adSlot);
                    }
                    return null;
                } else if (type == 0) {
                    if (kind == 4) {
                        return new SigmobSplashAd(this.activityRef.get(), caller, this.eventListener, this.posId, adSlot);
                    }
                    if (kind == 3) {
                        return new ReflectSplashAd(this.activityRef.get(), caller, this.eventListener, this.posId, adSlot);
                    }
                    return null;
                }
                break;
            case 8:
                if (type == 0) {
                    // Any throwable from the check or from the constructor yields null, leaving
                    // this slot without an adapter.
                    try {
                        if (SdkVersionChecker.getInstance().getIBookStar()) {
                            return new YmSplashAdapter(this.activityRef.get(), caller, this.eventListener, this.posId, adSlot);
                        }
                        return new YmSplashAdapter2(this.activityRef.get(), caller, this.eventListener, this.posId, adSlot);
                    } catch (Throwable th2) {
                        return null;
                    }
                }
                break;
            case 10:
                // When getIpdDsp is true, the Dsp adapters serve types 1 and 0; otherwise
                // FullVideoAdAdapter and SplashAdAdapter do.
                if (SdkVersionChecker.getInstance().getIpdDsp()) {
                    if (type == 1) {
                        return new DspFullScreenAdapter(this.activityRef.get(), caller, this.eventListener, this.posId, adSlot);
                    }
                    if (type == 0) {
                        return new DspSplashAdapter(this.activityRef.get(), caller, this.eventListener, this.posId, adSlot);
                    }
                    return null;
                } else if (type == 1) {
                    return new FullVideoAdAdapter(this.activityRef.get(), caller, this.eventListener, this.posId, adSlot);
                } else {
                    if (type == 0) {
                        return new SplashAdAdapter(this.activityRef.get(), caller, this.eventListener, this.posId, adSlot);
                    }
                    return null;
                }
            case 14:
                if (type == 0) {
                    return new AppOpenAdWrapper(this.activityRef.get(), caller, this.eventListener, this.posId, adSlot);
                }
                break;
            case 15:
                if (type == 0) {
                    SizedSplashAd sizedSplashAd = new SizedSplashAd(this.activityRef.get(), caller, this.eventListener, this.posId, adSlot);
                    // The size stored by this provider's setSize is applied after construction.
                    sizedSplashAd.setSize(this.width, this.height);
                    return sizedSplashAd;
                }
                break;
            case 16:
                if (type == 0) {
                    return new ClickSplashAd(this.activityRef.get(), caller, this.eventListener, this.posId, adSlot);
                }
                break;
            case 20:
                if (type == 0) {
                    return new DirectSplashAd(this.activityRef.get(), caller, this.eventListener, this.posId, adSlot);
                }
                break;
            case 21:
                if (type == 0) {
                    SizedFullScreenAd sizedFullScreenAd = new SizedFullScreenAd(this.activityRef.get(), caller, this.eventListener, this.posId, adSlot);
                    sizedFullScreenAd.setSize(this.width, this.height);
                    return sizedFullScreenAd;
                }
                break;
        }
        return null;
    }

    @Override
    public void onAdLoaded(AdResponse adResponse) {
        // This provider acts as the adapter creator, and bidListener receives the bid outcome. The
        // callback below only adds reports.
        BiddingRequest request = new BiddingRequest(this.posId, this, this.bidListener);
        request.callback = new AdLoadListener.RequestCallback() {
            @Override
            public void onLoaded(AdSlot2 adSlot) {
                AdReporter.report(adSlot, 1);
            }

            @Override
            public void onLoadedWithCode(AdSlot2 adSlot, int code) {
                // A load with a code records reportResult before AdReporter event 1, while a plain
                // load sends event 1 alone.
                SplashAdProvider.this.reportResult(adSlot, code);
                AdReporter.report(adSlot, 1);
            }

            @Override
            public void onFailed(AdSlot2 adSlot, int code, String message) {
                // This only reports the slot failure; nothing is posted to the app from this
                // callback.
                SplashAdProvider.this.reportFailure(adSlot, code, message);
            }
        };
        request.startRequests(adResponse.pending, adResponse.groups);
    }

    @Override
    public void onLoadError(int code, String message) {
        // This error uses message 2, the same path as bid failures, and also clears loading.
        this.loading = false;
        this.postMessage(this.handler, 2, new ZjAdError(code, message));
    }

    @Override
    public int getECPM() {
        // Negative probe values are clamped to 0. For example, -1 becomes 0 and 120 stays 120.
        return Math.max(0, StatusProber.probe(this.splashAd, null).get().intValue());
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Both public fetch methods start here. It resets report state and records the mode and
     * container before the inherited load.
     */
    public final void startFetch(boolean fetchOnly, ViewGroup container) {
        // A call made while a load is in progress is ignored, with no callback.
        if (!this.loading) {
            // A fetch needs either fetchOnly or a container. fetchAdOnly passes true and null, and
            // fetchAndShowIn passes false and the app's container.
            if (fetchOnly || container != null) {
                resetReportState();
                this.loading = true;
                this.fetchOnly = fetchOnly;
                this.container = container;
                load();
                return;
            }
            // With no container, error 992011 goes through eventListener with a null slot, so it
            // is reported and posted as message 3; loading stays false.
            this.eventListener.onAdError(null, 992011, "\u5bb9\u5668\u4e0d\u80fd\u4e3a\u7a7a");
        }
    }

    @Override
    public boolean checkAndRequestPermission() {
        // No permission check is made here; both permission methods return true.
        return true;
    }

    @Override
    public void fetchAdOnly() {
        this.startFetch(true, null);
    }

    @Override
    public void fetchAndShowIn(ViewGroup container) {
        this.startFetch(false, container);
    }

    @Override
    public boolean hasAllPermissionsGranted(int requestCode, int[] grantResults) {
        return true;
    }

    @Override
    public void setRewardListener(ZjAdRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    @Override
    public void showAd(ViewGroup container) {
        // The field is read once into a local, so the null check and the show call see the same
        // adapter.
        BaseSplashAd ad = this.splashAd;
        if (ad != null) {
            ad.show(container);
        } else if (this.eventListener != null) {
            this.eventListener.onAdError(null, 993003, "\u5e7f\u544a\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u8bf7\u6c42");
        }
    }
}
