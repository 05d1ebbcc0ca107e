/*
 * Wraps a WindMill interstitial ad so the plugin's load and event listeners can drive it. loadAd
 * builds a fresh WMInterstitialAd on the activity held weakly since construction and registers
 * this object as its listener. The SDK then calls the onInterstitialAd methods, which forward load
 * results to adRequest and display events to callback5, each tagged with the callback slot. show
 * proceeds only when the SDK reports the ad ready, and a close both notifies the listener and
 * destroys the ad.
 */
package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.mediation.AdInfoUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * 插屏适配器
 */
public class InterstitialAdapter extends BaseAdWrapper implements WMInterstitialAdListener {
    public static final String PLATFORM_CODE_INTERSTITIAL = "-325";
    /**
     * Held weakly so the adapter does not keep the host activity alive; when it reads null or
     * finishing, load and show report error 992012.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Replaced on each loadAd call; null until the first ad is constructed.
     */
    public WMInterstitialAd interstitialAd;

    @Override
    public void show(Activity activity) {
        // Readiness comes from the SDK through isAdReady, so an ad that is not loaded or has
        // failed falls to the else branch and is reported as 993004.
        if (isAdReady()) {
            try {
                if (activity == null) {
                    // A null argument falls back to the activity given at construction.
                    activity = activityRef.get();
                }
                if (activity == null || activity.isFinishing()) {
                    if (callback5 != null) {
                        callback5.onAdError(callback, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
                    }
                    return;
                }
                interstitialAd.show(activity, null);
                shown = true;
            } catch (Throwable e) {
                // Any failure thrown by the SDK show is logged and forwarded as show error 993002
                // rather than rethrown.
                Logger2.error(PLATFORM_CODE_INTERSTITIAL, "show error", e);
                if (callback5 != null) {
                    AdErrorReporter.reportShowError(e, "", callback5, callback, 993002);
                }
            }
        } else {
            if (callback5 != null) {
                callback5.onAdError(callback, 993004,
                        "\u5e7f\u544a\u5df2\u5c55\u793a\u8fc7\uff0c\u8bf7\u91cd\u65b0\u8bf7\u6c42");
            }
        }
    }

    @Override
    public void loadAd() {
        if (adRequest == null) {
            return;
        }
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adRequest.onLoadError(callback, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
            return;
        }
        // Flags are reset before a new ad is created so state from a previous ad does not carry
        // over.
        loaded = false;
        shown = false;
        try {
            if (interstitialAd != null) {
                // The previous ad is destroyed first so only one SDK ad at a time has this adapter
                // as its listener.
                interstitialAd.destroy();
                interstitialAd = null;
            }

            WMInterstitialAdRequest req = new WMInterstitialAdRequest(callback.slotId, "", null);
            try {
                // setEnableKeepOn is looked up by reflection and any failure is ignored, so
                // loading continues whether or not the request class has that method.
                Method setEnableKeepOn = Class.forName(req.getClass().getName()).getDeclaredMethod("setEnableKeepOn", boolean.class);
                setEnableKeepOn.invoke(req, true);
            } catch (Throwable ignored) {
            }

            interstitialAd = new WMInterstitialAd(activityRef.get(), req);
            interstitialAd.setInterstitialAdListener(this);
            // The result arrives asynchronously through onInterstitialAdLoadSuccess or
            // onInterstitialAdLoadError.
            interstitialAd.loadAd();
        } catch (Throwable e) {
            Logger2.error(PLATFORM_CODE_INTERSTITIAL, "load error", e);
            LoadErrorReporter.reportLoadError(e, "-325_", adRequest, callback, 992002);
        }
    }

    public InterstitialAdapter(Activity activity, AdLoadListener adRequest, AdEventListener callback5, String posId, AdSlot2 callback) {
        super(adRequest, callback5, posId, callback);
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns false instead of throwing when there is no ad or the SDK readiness check fails.
     */
    public final boolean isAdReady() {
        if (interstitialAd == null) {
            return false;
        }
        boolean ready = false;
        try {
            ready = interstitialAd.isReady();
        } catch (Throwable ignored) {
        }
        return ready;
    }

    @Override
    public void onInterstitialAdLoadError(WindMillError error, String placeId) {
        if (adRequest != null) {
            // Load failures reach both the load listener and AdReporter, but only when a load
            // listener exists.
            adRequest.onLoadError(callback, error.getErrorCode(), error.getMessage());
            AdReporter.report(callback, AdReporter.EVENT_ERROR, error.getErrorCode(), error.getMessage());
        }
    }

    @Override
    public void onInterstitialAdLoadSuccess(String placeId) {
        if (adRequest != null) {
            // Passes this adapter as the loaded ad so the caller can later call show on it.
            adRequest.onLoadSuccess(callback, this);
        }
    }

    @Override
    public void onInterstitialAdPlayStart(AdInfo adInfo) {
        if (callback5 != null) {
            callback5.onAdPlayStart(callback, adInfo.getNetworkPlacementId(),
                    AdInfoUtils.getNetworkCode(adInfo),
                    AdInfoUtils.getHeaderBidding(adInfo));
        }
    }

    @Override
    public void onInterstitialAdPlayEnd(AdInfo adInfo) {
        if (callback5 != null) {
            callback5.onVideoComplete(callback);
        }
    }

    @Override
    public void onInterstitialAdPlayError(WindMillError error, String placeId) {
        if (callback5 != null) {
            // The listener gets the fixed code 993006 with an empty message, while AdReporter gets
            // the SDK's own code and message.
            callback5.onAdError(callback, 993006, "");
            AdReporter.report(callback, AdReporter.EVENT_ERROR, error.getErrorCode(), error.getMessage());
        }
    }

    @Override
    public void onInterstitialAdClicked(AdInfo adInfo) {
        if (callback5 != null) {
            callback5.onAdClick(callback);
        }
    }

    @Override
    public void onInterstitialAdClosed(AdInfo adInfo) {
        if (callback5 != null) {
            callback5.onAdClose(callback, null);
            callback5.onAdFinish(callback);
        }
        // The ad is destroyed after close, but the field keeps the reference until the next loadAd
        // replaces it.
        if (interstitialAd != null) {
            try {
                interstitialAd.destroy();
            } catch (Throwable e) {
                Logger2.error(PLATFORM_CODE_INTERSTITIAL, "destroy error", e);
            }
        }
    }
}
