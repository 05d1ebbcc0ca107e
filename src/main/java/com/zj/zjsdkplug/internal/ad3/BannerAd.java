/*
 * Loads and shows a banner ad for one placement by running a bid across several ad sources and
 * relaying the outcome to the app's ZjBannerAdListener. loadAd stores the container and request
 * settings, then calls load(). onAdLoaded hands the response's sources to an AdRequestHandler,
 * which calls create() per slot to build a platform-specific loader and reports the winner or
 * failure back through loadCallback. Every listener call goes through the main-looper handler as a
 * message code: 1 loaded, 2 load error, 3 show error, 5 shown, 6 clicked, 10 closed. The loading
 * flag blocks a second loadAd until a bid ends.
 */
package com.zj.zjsdkplug.internal.ad3;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjBannerAdListener;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.api.i.IBanner;
import com.zj.zjsdkplug.internal.banner.BannerAdLoader;
import com.zj.zjsdkplug.internal.banner.BannerLoaderA;
import com.zj.zjsdkplug.internal.banner.BannerLoaderC;
import com.zj.zjsdkplug.internal.banner.BannerLoaderD;
import com.zj.zjsdkplug.internal.banner.BannerLoaderG;
import com.zj.zjsdkplug.internal.banner.BannerLoaderH;
import com.zj.zjsdkplug.internal.banner.BannerLoaderI;
import com.zj.zjsdkplug.internal.banner.PangleBannerAd;
import com.zj.zjsdkplug.internal.banner.TtExpressBannerAd;
import com.zj.zjsdkplug.internal.banner.WindMillBannerAd;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.model.AdRequestParams;
import com.zj.zjsdkplug.internal.report.AdReport;
import com.zj.zjsdkplug.internal.o1.AdRequestHandler;
import com.zj.zjsdkplug.internal.bid.BidListener;
import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionChecker;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.probe.StatusProber;
import com.zj.zjsdkplug.internal.util.NameNormalizer;

import java.lang.ref.WeakReference;

/**
 * Serves as the AdAdapterCreator that AdRequestHandler calls through create(), and as the IBanner
 * object the app holds.
 */
public class BannerAd extends AdLoader implements AdLoadListener.AdAdapterCreator, IBanner {

    public final ZjBannerAdListener listener;
    public final Handler handler;
    /**
     * Volatile so that a clear made in a bid or load-error callback is seen by the next loadAd,
     * whatever thread each runs on; while true, loadAd returns at once.
     */
    public volatile boolean loading;
    /**
     * The winning loader, set only in onBidResult; render, destroy and getECPM act on it, and it
     * stays null until a bid succeeds.
     */
    public BannerAdLoader adLoader;
    /**
     * Shared by every loader create() builds; loadAd refills maxCount, size and layoutParams
     * before each load, so loaders see the values from the latest call.
     */
    public final AdRequestParams requestConfig;
    /**
     * Set by loadAd and read by create() for each loader, so it holds the container from the
     * latest loadAd.
     */
    public ViewGroup container;
    public final AdEventListener adEventListener;
    public final BidListener loadCallback;

    public BannerAd(Activity activity, String posId, ZjBannerAdListener listener) {
        super(posId);
        activityRef = new WeakReference<>(activity);
        adType = 4;
        report = new AdReport(posId, adType, SdkCore.getInstance().getChannel());
        requestConfig = new AdRequestParams();
        this.listener = listener;
        // Bound to the main looper, so the app's listener is called on the UI thread whatever
        // thread raised the event.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ZjBannerAdListener listener = BannerAd.this.listener;
                // The listener is final, so this drops every message only when null was passed to
                // the constructor.
                if (listener == null) return false;
                switch (msg.what) {
                    case (10):
                        listener.onZjAdClosed();
                        break;
                    case (1):
                        // The listener hears onZjAdLoaded before render() runs; if no loader was
                        // stored, code 1 turns into error 992003 instead.
                        if (adLoader != null) {
                            listener.onZjAdLoaded();
                            adLoader.render();
                        } else {
                            listener.onZjAdError(new ZjAdError(992003, "未匹配到合适广告，请稍后重试"));
                        }
                        break;
                    case (2):
                        // Defaults to code 990001 with an empty message when obj is neither a
                        // String nor a ZjAdError; a String obj such as "x" gives ZjAdError(990001,
                        // "x").
                        int code = 990001;
                        String msgStr = "";
                        Object obj = msg.obj;
                        if (obj instanceof String) {
                            msgStr = (String) obj;
                        } else if (obj instanceof ZjAdError) {
                            try {
                                code = ((ZjAdError) obj).getErrorCode();
                                msgStr = ((ZjAdError) msg.obj).getErrorMsg();
                            } catch (Throwable ignore) {
                            }
                        }
                        BannerAd.this.listener.onZjAdError(new ZjAdError(code, msgStr));
                        break;
                    case (3):
                        // Show errors default to 993001; if reading the error throws, the message
                        // becomes the exception's simple class name and the code keeps whatever
                        // was read before the throw.
                        code = 993001;
                        String msgStr1 = "";
                        Object obj1 = msg.obj;
                        if (obj1 instanceof ZjAdError) {
                            try {
                                code = ((ZjAdError) obj1).getErrorCode();
                                msgStr1 = ((ZjAdError) msg.obj).getErrorMsg();
                            } catch (Throwable e) {
                                msgStr1 = e.getClass().getSimpleName();
                            }
                        }
                        BannerAd.this.listener.onZjAdError(new ZjAdError(code, msgStr1));
                        break;
                    case (5):
                        listener.onZjAdShow();
                        break;
                    case (6):
                        listener.onZjAdClicked();
                        break;
                }
                return false;
            }
        });

        // Receives the bid outcome from AdRequestHandler; both result paths clear loading, so a
        // new loadAd is accepted afterwards.
        loadCallback = new BidListener() {
            @Override
            public void onBidResult(AdSlot2 key, BidResultHandler res) {
                loading = false;
                // A winner that is not a BannerAdLoader is reported as error 992010; otherwise the
                // report records its platform and slot before code 1 is sent.
                if (res instanceof BannerAdLoader) {
                    report.platform = key.platform;
                    report.slotId = key.slotId;
                    adLoader = (BannerAdLoader) res;
                    sendToHandler(handler, 1);
                } else {
                    postMessage(handler, 2, new ZjAdError(992010, ""));
                }
            }

            @Override
            public void onBidFailed(AdSlot2 key, int errorCode, String errorMsg, boolean report) {
                loading = false;
                // The report flag lets loadAd's empty-container failure skip reportFailure, since
                // that call has no slot key.
                if (report) reportFailure(key, errorCode, errorMsg);
                postMessage(handler, 2, buildError(errorCode, errorMsg));
            }

            public final ZjAdError buildError(int errorCode, String errorMsg) {
                // Codes other than 992011 are folded into 992003 with the original code prefixed
                // to the message, e.g. (40020, "timeout") becomes (992003, normalized
                // "40020:timeout"); 992011, used for the empty container, passes through.
                if (errorCode != 992011) {
                    errorMsg = errorCode + ":" + errorMsg;
                    errorCode = 992003;
                }
                return new ZjAdError(errorCode, NameNormalizer.normalize(errorMsg));
            }

            @Override
            public void onBidStart(AdSlot2 key) {
                // Runs from create() for each slot before its loader is built, reporting stage 0
                // for that slot.
                reportClose(key);
                AdReporter.report(key, 0);
            }
        };

        adEventListener = new AdEventListener() {
            @Override
            public void onAdClicked(AdSlot2 key) {
                reportClick(key);
                sendToHandler(handler, 6);
            }

            @Override
            public void onAdClosed(AdSlot2 key) {
                sendToHandler(handler, 10);
            }

            @Override
            public void onAdShow(AdSlot2 key) {
                // A show reports stages 2 and 3 together for the slot; onAdShowWithInfo does the
                // same but records the extra info with reportMessage instead of reportShow.
                reportShow(key);
                sendToHandler(handler, 5);
                AdReporter.report(key, 2);
                AdReporter.report(key, 3);
            }

            @Override
            public void onAdShowWithInfo(AdSlot2 key, String errorType, int errorCode, String errorMessage) {
                reportMessage(errorType, errorCode, errorMessage);
                sendToHandler(handler, 5);
                AdReporter.report(key, 2);
                AdReporter.report(key, 3);
            }

            @Override
            public void onAdError(AdSlot2 key, int errorCode, String errorMessage) {
                // The listener gets the normalized message while reportFailure gets the raw one;
                // code 3 routes it to the show-error case.
                ZjAdError error = new ZjAdError(errorCode, NameNormalizer.normalize(errorMessage));
                reportFailure(key, errorCode, errorMessage);
                postMessage(handler, 3, error);
            }
        };
    }

    @Override
    public BidResultHandler create(AdSlot2 key, AdLoadListener loadListener) {
        initAdapter(key);
        loadCallback.onBidStart(key);
        switch (key.platform) {
            case 1:
                return new BannerLoaderA(loadListener, activityRef.get(), posId, key, adEventListener, container, requestConfig);
            case 2:
                return new TtExpressBannerAd(loadListener, activityRef.get(), posId, key, adEventListener, container, requestConfig);
            case 3:
                return new BannerLoaderC(loadListener, activityRef.get(), posId, key, adEventListener, container, requestConfig);
            case 4:
                return new BannerLoaderD(loadListener, activityRef.get(), posId, key, adEventListener, container, requestConfig);
            case 10:
                // Platform 10 chooses between two loaders by the version checker's getIpdDsp flag.
                if (SdkVersionChecker.InstanceHolder.getInstance().getIpdDsp()) {
                    return new BannerLoaderH(loadListener, activityRef.get(), posId, key, adEventListener, container, requestConfig);
                } else {
                    return new BannerLoaderI(loadListener, activityRef.get(), posId, key, adEventListener, container, requestConfig);
                }
            case 14:
                return new WindMillBannerAd(loadListener, activityRef.get(), posId, key, adEventListener, container, requestConfig);
            case 16:
                return new BannerLoaderG(loadListener, activityRef.get(), posId, key, adEventListener, container, requestConfig);
            case 20:
                return new PangleBannerAd(loadListener, activityRef.get(), posId, key, adEventListener, container, requestConfig);
        }
        return null;
    }

    @Override
    public void onLoadError(int errorCode, String errorMsg) {
        loading = false;
        postMessage(handler, 2, new ZjAdError(errorCode, errorMsg));
    }

    @Override
    public void destroy() {
        // Only a winning loader is released; before a bid succeeds this does nothing.
        if (adLoader != null) adLoader.destroy();
    }

    @Override
    public void onAdLoaded(AdResponse res) {
        // A fresh request handler is built for each response, with this object creating the
        // loaders and loadCallback receiving the bid result; the outer listener only reports
        // per-slot load success as stage 1, or failure.
        AdRequestHandler handler = new AdRequestHandler(posId, this, loadCallback);
        handler.outerLoadListener = new AdLoadListener.ResultListener() {
            @Override
            public void onLoaded(AdSlot2 key) {
                AdReporter.report(key, 1);
            }

            @Override
            public void onFailed(AdSlot2 key, int errorCode, String errorMessage) {
                reportFailure(key, errorCode, errorMessage);
            }
        };
        handler.startRequests(res.sources, res.options);
    }

    @Override
    public int getECPM() {
        // Asks StatusProber for the winning loader's price and clamps negatives to 0, so -1
        // becomes 0.
        Integer res = StatusProber.probe(adLoader, null).get();
        return Math.max(0, res);
    }

    public void loadAd(int maxCnt, ViewGroup container, ZjSize size) {
        // Same as the four-argument form with no layout params.
        loadAd(maxCnt, container, size, null);
    }

    @Override
    public void loadAd(int maxCnt, ViewGroup container, ZjSize size, ViewGroup.LayoutParams layoutParams) {
        // A call made while a load is running is ignored with no callback.
        if (loading) {
            return;
        }
        // The report state is reset even when the container check below fails.
        resetReportState();
        if (container == null) {
            // A null container fails at once with code 992011, which buildError keeps as is;
            // loading was never set, so a later call can retry.
            loadCallback.onBidFailed(null, 992011, "容器不能为空", false);
            return;
        }
        loading = true;
        this.container = container;
        // A negative count is stored as 0.
        requestConfig.maxCount = Math.max(0, maxCnt);
        requestConfig.size = size;
        requestConfig.layoutParams = layoutParams;
        // Runs last because create() reads container and requestConfig when it builds each loader.
        load();
    }


}
